package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens a page drawn from a Mist template (its file and business type) with the given data as the page's extras.
 */
public class MistPageOpener {

    public static void open(Class<? extends Activity> page, Activity from, String mistFile, Map<String, Object> data, String bizType) {
        Intent intent = new Intent(from, page);
        intent.putExtra("mistFile", mistFile);
        intent.putExtra("bizType", bizType);
        // data must not be null; only Serializable values are carried, and a key "mistFile" or
        // "bizType" replaces those extras.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        // Animation 0, and the caller stays open.
        ActivityNavigator.startIntent(from, intent, 0, false);
    }
}
