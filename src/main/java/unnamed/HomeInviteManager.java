/*
 * Lazily created singleton holding one listener that turns a home invitation into a
 * HomeInviteSender request aimed at the current top activity, carrying the home id and name.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

public class HomeInviteManager {

    /**
     * Created with the manager, so getInviteListener normally returns this same instance on every
     * call.
     */
    private FamilyHomeChangeListener inviteListener = new FamilyHomeChangeListener() {
        @Override
        public void onHomeInvite(long id, String s) {
            L.i(TAG, "mInviteListener onHomeInvite=" + id + " homeName=" + s);
            HomeInviteSender.getBuilder()
                    .withActivity(ActivityHolder.getTopActivity())
                    .withHomeId(id)
                    .withHomeName(s)
                    .send();
        }
    };


    private HomeInviteManager() {
    }

    public static final HomeInviteManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public FamilyHomeChangeListener getInviteListener() {

        // Rebuilds an identical listener if the field is null.
        if (inviteListener == null) {
            inviteListener = new FamilyHomeChangeListener() {
                @Override
                public void onHomeInvite(long id, String s) {
                    L.i(TAG, "mInviteListener onHomeInvite=" + id + " homeName=" + s);
                    HomeInviteSender.getBuilder()
                            .withActivity(ActivityHolder.getTopActivity())
                            .withHomeId(id)
                            .withHomeName(s)
                            .send();
                }
            };
        }
        return inviteListener;

    }

    /**
     * The holder class is initialised on the first getInstance call, which the JVM makes
     * thread-safe without explicit locking.
     */
    static class InstanceHolder {
        private final static HomeInviteManager INSTANCE = new HomeInviteManager();
    }
}
