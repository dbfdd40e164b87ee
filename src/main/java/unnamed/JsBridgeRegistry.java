package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The web plugins of hybrid pages by name: a registered plugin is set up with its page (args: the web view, the page's
 * Activity) and the page reaches it as window[name].execute(action, params).
 */
public class JsBridgeRegistry {
    /**
     * Keyed by name across the app. Registering a name again replaces its entries, and unregister
     * then reaches only the latest ones.
     */
    private static final Map<String, TuyaWebView> webViews = new HashMap<>();
    private static final Map<String, WebPluginAdapter> plugins = new HashMap<>();

    public static void register(String name, Class<? extends WebPluginAdapter> pluginClass, TuyaWebView webView,
                                Context context) {
        // By default a plugin gets its web view and its page's context as args.
        register(name, pluginClass, webView, context, new Object[]{webView, context});
    }

    /** A plugin set up with the args its page gives it. */
    public static void register(String name, Class<? extends WebPluginAdapter> pluginClass, TuyaWebView webView,
                                Context context, Object[] args) {
        WebPluginAdapter plugin;
        try {
            // The plugin class needs a public no-arg constructor; otherwise registration fails
            // with IllegalArgumentException.
            plugin = pluginClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create the web plugin " + pluginClass.getName(), e);
        }
        // The plugin is set up before the page can reach it.
        plugin.init(context, webView, args);
        // The page finds the plugin under the same name it was registered by.
        webView.addJavascriptInterface(new PluginBridge(plugin, webView), name);
        plugins.put(name, plugin);
        webViews.put(name, webView);
    }

    public static void unregister(String name) {
        // An unknown name is ignored.
        TuyaWebView webView = webViews.remove(name);
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
        WebPluginAdapter plugin = plugins.remove(name);
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    /** What the page calls: the plugin's action with its parameters; answers whether the plugin handled it. */
    public static class PluginBridge {
        private final WebPluginAdapter plugin;
        private final TuyaWebView webView;

        PluginBridge(WebPluginAdapter plugin, TuyaWebView webView) {
            this.plugin = plugin;
            this.webView = webView;
        }

        /**
         * WebView calls this off the UI thread; each call gets a new callback bound to this page's
         * view.
         */
        @JavascriptInterface
        public boolean execute(String action, String params) {
            return plugin.execute(action, params, new JsCallback(webView));
        }
    }
}
