// Stand-in for the Android support library's AlertDialog: written from its callers in this app; the framework's dialog does the work.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }
}
