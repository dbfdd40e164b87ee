package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showWarning(Context context, String text) {
        showToast(context, text);
    }

    public static void showWarning(Context context, int resId) {
        showWarning(context, context.getString(resId));
    }
}
