package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        last = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        last.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showWarning(Context context, String text) {
        showToast(context, text);
    }

    // ---- panels: a panel that closes takes its toast with it ----

    private static Toast last;

    public static void cancel() {
        if (last != null) {
            last.cancel();
            last = null;
        }
    }
}
