/*
 * Loads the map from view name to class name once per process, from the view_suite_config.json
 * asset, and answers lookups from it. The single instance is created lazily with double-checked
 * locking, and the volatile field makes the fully built instance visible to other threads. If
 * reading or parsing fails, the error is logged, config stays null, and every lookup returns null.
 */
package unnamed;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.uikit.internal.ViewConfigBean;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ViewConfigManager {

    private static String configFileName = "view_suite_config.json";

    private static volatile ViewConfigManager instance;

    private ViewConfigBean config;

    private ViewConfigManager() {
        //read config
        JSONReader reader = null;
        try {
            AssetManager asset = ServiceLocator.getContext().getAssets();
            InputStream inputStream = asset.open(configFileName);
            reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            config = reader.readObject(ViewConfigBean.class);

        } catch (Exception ex) {
            AppLogger.error("UiKitConfig", "Parser error", ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {

                }
            }
        }
    }

    public static ViewConfigManager getInstance() {
        if (instance == null) {
            synchronized (ViewConfigManager.class) {
                if (instance == null) {
                    instance = new ViewConfigManager();
                }
            }
        }
        return instance;
    }

    public String getConfig(String key) {
        // Returns null when loading failed, when the parsed bean has no map, or when the key is
        // absent.
        if (config != null && config.configMap != null) {
            return config.configMap.get(key);
        } else {
            return null;
        }
    }


}
