/*
 * Builds a single-button footer that ignores the content. A click calls the listener's onConfirm
 * with an empty string and, on a true result, dismisses the dialog received through getFooterView.
 * setContentManager keeps nothing, so FamilyDialog's hand-off of the content manager has no effect
 * here.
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
public class SingleButtonFooterManager implements IFooterManager {
    private String text;
    private BooleanConfirmAndCancelListener listener;
    private WeakReference<Context> mContextWeakReference;
    private View rootView;
    /**
     * Null until getFooterView runs, and cleared again after a dismissal.
     */
    private Dialog dialog;

    public SingleButtonFooterManager(Context context, String text, BooleanConfirmAndCancelListener booleanConfirmListener) {
        this.listener = booleanConfirmListener;
        this.text = text;
        mContextWeakReference = new WeakReference<>(context);
        rootView = LayoutInflater.from(mContextWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer_bottom, null);
        bindButton();
    }

    private void bindButton() {
        TextView button = rootView.findViewById(R.id.tv);
        // The label is set as given, with no empty check.
        button.setText(text);
        ViewClickUtil.setClickListener(button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    if (listener.onConfirm(""))//已经回调出去不管是什么对象 只做dissmiss处理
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
        //do nothing
    }

}
