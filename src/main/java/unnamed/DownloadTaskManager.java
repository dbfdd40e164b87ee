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
        cancels.add(cancel);
    }

    public synchronized void cancelAll() {
        for (Runnable cancel : cancels) {
            cancel.run();
        }
        cancels.clear();
    }
}
