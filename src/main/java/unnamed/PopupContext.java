/*
 * Carries what a popup page needs: its name, which PopupJsBridge uses as the fragment tag; the
 * opening activity; the payload exposed to script; and the PageParams that receives its results.
 */
package unnamed;

import android.app.Activity;

public class PopupContext {
    private String name;
    private Activity activity;
    private PageParams params;
    private Object data;

    public PageParams getParams() {
        return params;
    }

    /**
     * Arguments arrive in the order name, data, activity, params, which differs from the field
     * order.
     */
    public PopupContext(String name, Object data, Activity activity, PageParams io) {
        this.name = name;
        this.activity = activity;
        this.params = io;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public Activity getActivity() {
        return activity;
    }
}
