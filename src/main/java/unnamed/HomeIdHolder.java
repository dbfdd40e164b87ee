/*
 * Carries one home id, set at construction and only readable afterwards.
 */
package unnamed;

public class HomeIdHolder {
    private long homeId;

    public HomeIdHolder(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
