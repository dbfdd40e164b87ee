/*
 * Builds dialog content made of a stepped seek bar with add and remove buttons, converting between
 * the bean's value range and the bar's progress. bindViews configures the bar from the bean; for
 * types 2 and 3 it maps the current value onto a 0–100 or 1–100 scale through RangeMapper, and
 * getValue maps progress back the same way. Each progress change writes the value into the bean,
 * while the end of a drag and each button tap report it to the listener when it is a
 * ConfirmReturnListener. A handler on the main looper shows the bar's floater on taps and hides it
 * a second after the last one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;

public class SeekBarContentManager implements IContentManager {

    private WeakReference<Context> contextRef;
    private IDialogListener listener;
    private ContentTypeSeekBarBean seekBarBean;
    /**
     * Starting value in bar units, so mapped for types 2 and 3.
     */
    private int currentValue;
    /**
     * The bean's position, passed back with every listener call.
     */
    private int position = -1;
    /**
     * Bound to the main looper so floater changes run on the UI thread.
     */
    Handler handler = new FloaterHandler(Looper.getMainLooper());

    private View contentView;
    private SeekBar seekBar;
    private TextView leftText;
    private TextView rightText;
    private ImageView addButton;
    private ImageView deleteButton;

    public SeekBarContentManager(Context context, ContentTypeSeekBarBean seekBarBean, IDialogListener listener) {
        contextRef = new WeakReference<>(context);
        this.seekBarBean = seekBarBean;
        this.listener = listener;
        this.position = seekBarBean.getPosition();

        contentView = LayoutInflater.from(contextRef.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        bindViews();
    }

    private void bindViews() {
        addButton = contentView.findViewById(R.id.iv_add);
        deleteButton = contentView.findViewById(R.id.iv_delete);
        leftText = contentView.findViewById(R.id.tv_left);
        rightText = contentView.findViewById(R.id.tv_right);
        seekBar = contentView.findViewById(R.id.seekbar);

        seekBar.setStep(seekBarBean.getStep());
        seekBar.setScale(seekBarBean.getScale());
        int max = seekBarBean.getMax();
        int min = seekBarBean.getMin();
        currentValue = seekBarBean.getCurrent();

        // Type 0 is passed to the bar as is; any other type uses progress type 1, and only types 2
        // and 3 also remap the range.
        if (seekBarBean.getType() == 0) {
            seekBar.setProgressType(seekBarBean.getType());
        }
        else {
            seekBar.setProgressType(1);
            // Types 2 and 3 map the bean's range onto a percent scale
            if (seekBarBean.getType() == 2) {
                currentValue = RangeMapper.toProgressAsc(seekBarBean.getCurrent(), seekBarBean.getMin(), seekBarBean.getMax());
                max = 100;
                min = 0;
            }
            else if (seekBarBean.getType() == 3) {
                currentValue = RangeMapper.toProgressDesc(seekBarBean.getCurrent(), seekBarBean.getMin(), seekBarBean.getMax());
                max = 100;
                min = 1;
            }
        }
        seekBar.setUnit(seekBarBean.getUnit());
        seekBar.setMax(max);
        seekBar.setMin(min);
        seekBar.setProgress(currentValue);

        seekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean value) {
                // The bean is updated in its own units through getValue, not with raw progress.
                seekBarBean.setCurrent((Integer) SeekBarContentManager.this.getValue());
                // The current object is cleared to null when the value returns to the bean's first
                // value, so it is set only for a change.
                if (seekBarBean.getFirst() != (Integer) SeekBarContentManager.this.getValue()) {
                    seekBarBean.setCurrentObject(SeekBarContentManager.this.getValue());
                }
                else {
                    seekBarBean.setCurrentObject(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // empty
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging reports once on release rather than on every progress change.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(position, SeekBarContentManager.this.getValue());
                }
            }
        });

        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

        addButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        // Icon ids are read as remove first and add second, and need at least two entries.
        if (seekBarBean.getIconResourceId() != null && seekBarBean.getIconResourceId().length > 1) {
            addButton.setImageResource(seekBarBean.getIconResourceId()[1]);
            deleteButton.setImageResource(seekBarBean.getIconResourceId()[0]);
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the pending hide first means rapid taps keep the floater shown until
                // one second after the last tap.
                handler.removeMessages(10002);
                // Moves by one bean step; any limit on the new progress is left to the seek bar.
                seekBar.setProgress(seekBar.getProgress() + seekBarBean.getStep());
                seekBar.showFloater();
                Message message = handler.obtainMessage();
                message.what = 10002;
                message.obj = seekBar;
                handler.sendMessageDelayed(message, 1000);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(position, getValue());
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(10002);
                seekBar.setProgress(seekBar.getProgress() - seekBarBean.getStep());
                seekBar.showFloater();
                Message message = handler.obtainMessage();
                message.what = 10002;
                message.obj = seekBar;
                handler.sendMessageDelayed(message, 1000);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(position, getValue());
                }
            }
        });
    }

    // Hides the seek bar's floater when the delayed message arrives
    static class FloaterHandler extends Handler {
        FloaterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the hide message code used by the buttons is handled; other messages reach the
            // base handler alone.
            if (msg.what == 10002) {
                SeekBar seekBar = ((SeekBar) msg.obj);
                if (seekBar != null) {
                    seekBar.hideFloater();
                }
            }
            super.handleMessage(msg);
        }
    }

    public void showFloaterBriefly() {
        // Posted as runnables, so removeMessages(10002) in the button handlers does not cancel
        // them; the floater appears after 400 ms and hides after 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.showFloater(seekBar);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.hideFloater();
            }
        }, 1500);
    }

    public void hideFloater() {
        seekBar.hideFloater();
    }

    @Override
    public View getContentView(Dialog dialog) {
        return contentView;
    }

    @Override
    public Object getValue() {
        int progress = seekBar.getProgress();
        // Types other than 2 and 3 return the raw progress.
        if (seekBarBean.getType() == 2) {
            progress = RangeMapper.toValueAsc(progress, seekBarBean.getMin(), seekBarBean.getMax());
        }
        else if (seekBarBean.getType() == 3) {
            progress = RangeMapper.toValueDesc(progress, seekBarBean.getMin(), seekBarBean.getMax());
        }
        return progress;
    }
}
