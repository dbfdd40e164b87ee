package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh group operations running (adding or removing nodes of a local group); an upgrade or a family switch stops
 * them.
 */
public class MeshGroupManager {
    private static final MeshGroupManager INSTANCE = new MeshGroupManager();

    private final List<Runnable> stops = new ArrayList<>();

    public static MeshGroupManager getInstance() {
        return INSTANCE;
    }

    /** A running operation, with what stops it. */
    public synchronized void add(Runnable stop) {
        // Each add records the current home, so homeId is the home of the latest add.
        homeId = FamilyHelper.getInstance().getCurrentHomeId();
        stops.add(stop);
    }

    public synchronized void stop() {
        // The stops run in the order they were added, then are cleared, so a second stop runs
        // none.
        for (Runnable stop : stops) {
            stop.run();
        }
        stops.clear();
    }

    /** The home the running ones belong to. */
    private long homeId;

    /** The current home was read again: the ones of another home stop. */
    public synchronized void refresh() {
        // Compared with the home of the latest add.
        if (homeId != FamilyHelper.getInstance().getCurrentHomeId()) {
            stop();
        }
    }
}
