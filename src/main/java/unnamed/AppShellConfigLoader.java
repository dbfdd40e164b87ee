/*
 * Reads tab configs from a JSON asset file by parsing it into a TabModule and returning its
 * tabList. Results are cached per file name in a static concurrent map, so a file that parses
 * successfully is read only once per process. Read errors, and files that give no tab list, return
 * a fresh empty list that is not cached, so a later call tries again.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {

    /**
     * 配置数据, 按文件名缓存, 只解析一次
     */
    private static Map<String, List<TabConfig>> cache = new ConcurrentHashMap<>();

    /**
     * Load config from assets
     */
    public static List<TabConfig> loadTabConfigs(Context context, String configFile) {
        // Cache hits return the same list instance, so changes callers make to its TabConfig
        // objects, such as the index set by AppShellConfig, are seen by later callers.
        List<TabConfig> configs = cache.get(configFile);
        if (configs != null) {
            return configs;
        }
        // not cached, read from config file
        JSONReader jsonReader = null;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(configFile);
            // The asset bytes are decoded as UTF-8 before JSON parsing.
            jsonReader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            TabModule tabModule = jsonReader.readObject(TabModule.class);
            if (tabModule != null && tabModule.tabList != null) {
                // put into cache
                cache.put(configFile, tabModule.tabList);
                return tabModule.tabList;
            }
        } catch (Exception e) {
            AppLogger.error("AppShellConfigLoader", "getTabList error: " + e);
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (Exception e) {
                    // ignore close failure
                }
            }
        }
        return new ArrayList<>();
    }

}
