// Stand-in for the Twitter SDK's login client (name guessed by the decompiler): written from its callers in this app.
// It signs no one in: Twitter cannot be reached from this build, so every login answers failed, later on the main looper.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TwitterSdkLogin {

    public void login(Activity activity, final ResultCallback<csd> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new csb("Twitter login is not available"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
