// Stand-in for the Twitter SDK's core (obfuscated name csa): written from its callers in this app. The stand-in signs
// no one in, so there is never an active session.
package unnamed;

public class csa {
    private static final csa instance = new csa();
    private final Sessions sessions = new Sessions();

    public static csa a() {
        return instance;
    }

    /** The session manager. */
    public Sessions f() {
        return sessions;
    }

    public static class Sessions {
        private csd activeSession;

        /** The active session. */
        public csd b() {
            return activeSession;
        }
    }
}
