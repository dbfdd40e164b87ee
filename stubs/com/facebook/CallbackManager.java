// Stand-in for the Facebook login SDK's CallbackManager: written from its callers in this app. No Facebook screen is
// ever opened for a result, so there is never a result to hand on.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
