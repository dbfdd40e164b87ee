package unnamed;

/**
 * The firmware upgrade's view of BasePresenter3: the transfer and how it ended.
 */
public interface IFirmwareUpgradeView {
    void showUpgrading();

    /** The percent, and how long the step took. */
    void updateProgress(int percent, long stepMs);

    /**
     * How the upgrade ended: success here, failure below.
     */
    void onUpgradeSuccess();

    void onUpgradeFail();

    /** The page's upgrade state (0: none running). */
    void updateUpgradeStatus(int status);

    /** The firmware is downloaded; the transfer follows. */
    void onDownloadFinished();
}
