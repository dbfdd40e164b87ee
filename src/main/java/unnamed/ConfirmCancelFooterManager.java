/*
 * Builds a two-button dialog footer. The constructor inflates the layout and wires both buttons,
 * and FamilyDialog later hands over the dialog through getFooterView and the content manager
 * through setContentManager. On a click, the content's current value goes to the listener's
 * onCancel or onConfirm, or an empty string when no content manager is set. A true return
 * dismisses the dialog and drops the reference, so later clicks dismiss nothing. Buttons whose
 * text is null or empty keep the visibility the layout gives them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;

import java.lang.ref.WeakReference;

/**
 * 确定-取消
 */
public class ConfirmCancelFooterManager implements IFooterManager {
    /**
     * Held weakly and read only once, in the constructor, to inflate the layout.
     */
    private WeakReference<Context> mContextWeakReference;
    private BooleanConfirmAndCancelListener listener;
    /**
     * Set by getFooterView and null until then. A click before the footer is attached still calls
     * the listener but dismisses nothing.
     */
    private Dialog dialog;
    private IContentManager contentManager;
    private String cancelText;
    private String confirmText;
    private TextView cancelButton;
    private TextView confirmButton;
    private View rootView;

    public ConfirmCancelFooterManager(Context context, String cancelText, String confirmText, BooleanConfirmAndCancelListener booleanConfirmAndCancelListener) {
        mContextWeakReference = new WeakReference<>(context);
        this.listener = booleanConfirmAndCancelListener;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        rootView = LayoutInflater.from(mContextWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, null);
        bindButtons();
    }

    private void bindButtons() {
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        confirmButton = rootView.findViewById(R.id.tv_confirm);
        // Only a non-empty label forces its button visible; an empty or null label leaves the
        // layout's own visibility and text in place.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }
        ViewClickUtil.setClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && listener instanceof BooleanConfirmAndCancelListener) {
                    // A true return from onCancel means the listener accepts closing; false keeps
                    // the dialog open.
                    if (listener.onCancel(contentManager == null ? "" : contentManager.getValue())) {
                        if (null != dialog) {
                            dialog.dismiss();
                            // Clearing the field turns a second true-returning click into a no-op
                            // for dismissal.
                            dialog = null;
                        }

                    }
                }
            }
        });
        ViewClickUtil.setClickListener(confirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    if (listener.onConfirm(contentManager == null ? "" : contentManager.getValue()))
                        if (null != dialog) {
                            dialog.dismiss();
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
