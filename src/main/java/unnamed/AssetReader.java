/*
 * Reads a bundled asset file as UTF-8 text and returns it as a single string.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAssetText(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();

        try {
            InputStreamReader isr = new InputStreamReader(am.open(name), "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String mReadline = "";

            // readLine drops line terminators, so a file of several lines comes back joined into
            // one line.
            while ((mReadline = br.readLine()) != null) {
                sb.append(mReadline);
            }
        } catch (IOException e) {
            // On an IOException the text read so far is returned, which is an empty string when
            // the asset cannot be opened.
            e.printStackTrace();
        }
        return sb.toString();
    }

}
