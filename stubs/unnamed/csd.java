// Stand-in for the Twitter SDK's session (obfuscated name csd): written from its callers in this app
// (a(): the auth token, c(): the user name).
package unnamed;

import com.twitter.sdk.android.core.TwitterAuthToken;

public class csd {
    private TwitterAuthToken authToken;
    private String userName;

    public TwitterAuthToken a() {
        return authToken;
    }

    public String c() {
        return userName;
    }
}
