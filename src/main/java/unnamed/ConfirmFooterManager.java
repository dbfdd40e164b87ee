/*
 * Builds a one-button confirm footer. A click passes the content manager's current value to the
 * listener's onConfirm, or an empty string when none is set. FamilyDialog supplies the dialog
 * through getFooterView and the content manager through setContentManager when it builds the
 * dialog. A true return dismisses the dialog and clears the reference.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;

import java.lang.ref.WeakReference;

/**
 * 单个文本Footer
 */
public class ConfirmFooterManager implements IFooterManager {
    private String text;
    private BooleanConfirmAndCancelListener listener;
    private WeakReference<Context> mContextWeakReference;
    private View rootView;
    private Dialog dialog;
    private IContentManager contentManager;

    public ConfirmFooterManager(Context context, BooleanConfirmAndCancelListener booleanConfirmListener, String text) {
        mContextWeakReference = new WeakReference<>(context);
        this.listener = booleanConfirmListener;
        this.text = text;
        rootView = LayoutInflater.from(mContextWeakReference.get()).inflate(R.layout.uipsecs_item_family_dialog_footer_confirm, null);
        bindButton();
    }

    private void bindButton() {
        TextView button = rootView.findViewById(R.id.tv);
        // The label is set as given, with no empty check, so null or empty text replaces whatever
        // the layout holds.
        button.setText(text);
        ViewClickUtil.setClickListener(button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    if (listener.onConfirm(contentManager == null ? "" : contentManager.getValue()))
                        if (null != dialog) {
                            dialog.dismiss();
                            // After a dismissal the field is null, so further true results from
                            // onConfirm dismiss nothing.
                            dialog = null;
                        }

                }
            }
        });

    }

    @Override
    public View getFooterView(Dialog dialog) {
        this.dialog = dialog;
        return rootView;
    }

    @Override
    public void setContentManager(IContentManager contentManager) {
        this.contentManager = contentManager;
    }

}
