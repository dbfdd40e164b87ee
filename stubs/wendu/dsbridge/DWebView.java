// Stand-in for dsbridge's DWebView (a WebView whose pages call Java objects by "namespace.method"): written from its callers in this app.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        // Unlike dsbridge, this stub registers no built-in "_dsb" namespace.
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Makes the @JavascriptInterface methods of object callable from the page as "namespace.method". */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /** The page's entry: call("namespace.method", "{data: ..., _dscbstub: callbackName}"). */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject args = argStr == null ? new JSONObject() : JSON.parseObject(argStr);
            Object data = args.get("data");
            final String callback = args.getString("_dscbstub");
            JSONObject ret = new JSONObject();
            ret.put("code", -1);
            if (target == null) {
                return ret.toJSONString();
            }
            try {
                for (Method method : target.getClass().getMethods()) {
                    if (!method.getName().equals(name) || method.getAnnotation(JavascriptInterface.class) == null) {
                        continue;
                    }
                    Class<?>[] types = method.getParameterTypes();
                    Object value;
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        value = method.invoke(target, data, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object retValue) {
                                if (callback != null) {
                                    JSONObject answer = new JSONObject();
                                    answer.put("code", 0);
                                    answer.put("data", retValue);
                                    // This stub runs the callback on the caller's thread; dsbridge
                                    // posts it to the main thread.
                                    evaluateJavascript(callback + "(" + answer.toJSONString() + ")", null);
                                }
                            }
                        });
                    } else if (types.length == 1) {
                        value = method.invoke(target, data);
                    } else {
                        continue;
                    }
                    ret.put("code", 0);
                    ret.put("data", value);
                    break;
                }
            } catch (Exception e) {
                ret.put("data", String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
            return ret.toJSONString();
        }
    }
}
