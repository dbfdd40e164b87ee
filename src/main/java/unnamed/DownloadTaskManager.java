package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware downloads running for mesh devices; a pairing or a family switch cancels them.
 */
public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final List<Runnable> cancels = new ArrayList<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** A running download, with what stops it. */
    public synchronized void add(Runnable cancel) {
        // Each add records the current home, so the latest add decides what refresh compares
        // against.
        homeId = FamilyHelper.getInstance().getCurrentHomeId();
        cancels.add(cancel);
    }

    public synchronized void cancelAll() {
        for (Runnable cancel : cancels) {
            cancel.run();
        }
        // The list is cleared after every cancel has run, so no cancel runs twice.
        cancels.clear();
    }

    /** The home the running ones belong to. */
    private long homeId;

    /** The current home was read again: the ones of another home stop. */
    public synchronized void refresh() {
        // Compares with the home recorded by the latest add.
        if (homeId != FamilyHelper.getInstance().getCurrentHomeId()) {
            cancelAll();
        }
    }
}
