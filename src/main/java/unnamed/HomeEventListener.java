/*
 * Base listener for home and room events whose callbacks all do nothing, so subclasses override
 * only the events they need.
 */
package unnamed;

public abstract class HomeEventListener {

    public void onRoomChanged(long homeId) {
    }

    public void onRefresh() {
    }

    public void onHomeAdded(long homeId) {
    }

    public void onHomeRemoved(long homeId) {
    }

    public void onHomeUpdated(long homeId) {
    }

}
