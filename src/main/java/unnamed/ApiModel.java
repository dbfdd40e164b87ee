package unnamed;

/**
 * The account screens' model; their requests go straight to the SDK, so it holds nothing to release.
 */
public class ApiModel {

    /**
     * There is nothing to release, but owners call this as they do for other models.
     */
    public void onDestroy() {
    }
}
