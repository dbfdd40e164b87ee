/*
 * Builds a dialog header with a title and a tip line, inflated and filled once in the constructor;
 * FamilyDialog then fetches the view through getTitleView. The bold flag picks both size and
 * colour: 16 dp fake-bold in the title colour, or 14 dp regular in the secondary title colour.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;

import java.lang.ref.WeakReference;

/**
 * 标题与提示
 */
public class TitleTipManager implements ITitleManager {
    private String title;
    private String tip;
    private WeakReference<Context> mContextWeakReference;
    private TextView titleTv;
    private TextView tipTv;
    private boolean isBoldFont;
    private View rootView;

    public TitleTipManager(Context context, String title, String tip, boolean isBoldFont) {
        mContextWeakReference = new WeakReference<>(context);
        this.title = title;
        this.tip = tip;
        this.isBoldFont = isBoldFont;
        rootView = LayoutInflater.from(mContextWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_title_and_tip, null);
        initView();
    }

    private void initView() {
        titleTv = rootView.findViewById(R.id.tv_title);
        tipTv = rootView.findViewById(R.id.tv_tip);
        // An empty or null string leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title))
            titleTv.setText(title);
        if (!TextUtils.isEmpty(tip))
            tipTv.setText(tip);

        // Resolved during construction, while the caller still holds the Context; colours are read
        // from the application context's resources.
        Context context = mContextWeakReference.get().getApplicationContext();
        TextPaint paint = titleTv.getPaint();

        if (isBoldFont) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            titleTv.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title));

            // The paint draws a synthetic bold stroke rather than switching to a bold typeface.
            paint.setFakeBoldText(true);
        } else {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            titleTv.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
            paint.setFakeBoldText(false);
        }
    }

    @Override
    public View getTitleView() {
        return rootView;
    }

}
