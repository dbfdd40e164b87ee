/*
 * Holds the context and key that CipherDbHelper.getInstance requires; call init before any
 * database access.
 */
package unnamed;

import android.content.Context;

public class EncryptedDbConfig {

    static Context context;
    static String appKey;

    public static void init(Context context, String appKey) {
        EncryptedDbConfig.context = context;
        EncryptedDbConfig.appKey = appKey;
    }
}
