/*
 * Builds the content view of a dialog that either picks one stepped, scaled number or picks and
 * runs an hour/minute/second countdown, depending on the content type passed in. The constructor
 * inflates one layout, looks up its views, then configures the chosen variant: the number variant
 * uses only the hour picker, while the countdown variants set linked bounds on three pickers and
 * may show a start/cancel button. Starting hides the pickers, shows text fields and runs a
 * CountDownTicker that writes the remaining time into both texts and pickers each second. Stopping
 * or finishing rebuilds the pickers from the bean, and getValue reads the pickers back as seconds
 * or as the bean's number.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CountDownContentManager implements IContentManager {

    /**
     * Held weakly; every resource lookup calls contextRef.get() and uses the result directly.
     */
    private WeakReference<Context> contextRef;
    private IDialogListener listener;
    /**
     * The running ticker, or null after stopCounting.
     */
    private CountDownTimer timer;

    private ContentTypeEnum type;
    /**
     * Set by setupNumberPicker to 10 raised to the bean's scale; only the number picker's label
     * formatter divides by it.
     */
    private double scaleFactor;
    /**
     * Cast to the number-picker bean or the countdown bean according to type, so callers must pass
     * a bean whose class matches the type.
     */
    private AbsContentTypeViewBean bean;

    private View contentView;

    private TextView hourUnit;
    private NumberPicker hourPicker;
    private RelativeLayout hourLayout;

    private TextView minuteUnit;
    private NumberPicker minutePicker;
    private RelativeLayout minuteLayout;

    private TextView secondUnit;
    private NumberPicker secondPicker;
    private RelativeLayout secondLayout;

    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;

    private LinearLayout numberPickerLayout;
    private LinearLayout countDownLayout;
    private TextView startButton;

    public CountDownContentManager(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type, IDialogListener listener) {
        contextRef = new WeakReference<>(context);
        this.bean = bean;
        this.listener = listener;
        this.type = type;

        // Inflated with no parent; the dialog receives it through getContentView.
        contentView = LayoutInflater.from(contextRef.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_numberpicker, null);
        // Must run before setupContent, which writes to every view field bound here.
        bindViews();
        setupContent();
    }

    private void bindViews() {

        hourUnit = contentView.findViewById(R.id.unit_hour);
        hourPicker = contentView.findViewById(R.id.np_hour);
        hourLayout = contentView.findViewById(R.id.rl_hour);

        minuteUnit = contentView.findViewById(R.id.unit_minute);
        minutePicker = contentView.findViewById(R.id.np_minute);
        minuteLayout = contentView.findViewById(R.id.rl_minute);

        secondUnit = contentView.findViewById(R.id.unit_second);
        secondPicker = contentView.findViewById(R.id.np_second);
        secondLayout = contentView.findViewById(R.id.rl_second);

        hourText = contentView.findViewById(R.id.tvHour);
        minuteText = contentView.findViewById(R.id.tvMinute);
        secondText = contentView.findViewById(R.id.tvSecond);

        numberPickerLayout = contentView.findViewById(R.id.ll_numberpicker);
        countDownLayout = contentView.findViewById(R.id.ll_countdown);

        startButton = contentView.findViewById(R.id.tvStart);
    }

    private void setupContent() {
        // The number variant reuses the hour row as its single picker and hides everything else.
        if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            final ContentTypeNumberPickerBean pickerBean = (ContentTypeNumberPickerBean) this.bean;
            startButton.setVisibility(View.GONE);
            minuteLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);

            setupNumberPicker(pickerBean);

            hourUnit.setText(pickerBean.getUnit());
        }
        else {
            final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) this.bean;
            setupCountDown(countDownBean);
            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                secondLayout.setVisibility(View.GONE);
            }
            // Without the start flag the countdown variants are plain time pickers whose result is
            // read through getValue.
            if (countDownBean.isNeedStartCounting()) {
                startButton.setVisibility(View.VISIBLE);
                // A bean already marked as counting resumes at once, starting a ticker from the
                // current picker values.
                if (countDownBean.isCounting()) {
                    startCounting();
                }
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button toggles on the bean's counting flag: while counting it
                        // reports zero seconds and stops, otherwise it saves the picked seconds,
                        // starts, and reports them.
                        if (countDownBean.isCounting()) {
                            if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(countDownBean.getPosition(), (int) TimeConverter.toSeconds(new int[]{ 0, 0, 0 }));
                            }
                            stopCounting();
                        }
                        else {
                            // Saving the time first lets a later stopCounting rebuild the pickers
                            // at this time rather than at the minimum.
                            countDownBean.setTime((int) getValue());
                            startCounting();
                            if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemSelected(countDownBean.getPosition(), getValue());
                            }
                        }
                    }
                });
            }
            else {
                startButton.setVisibility(View.GONE);
            }
        }
    }

    private void setupNumberPicker(final ContentTypeNumberPickerBean pickerBean) {
        // Pickers show indices, not values: min 10, max 50, step 5 gives indices 0 to 8, and
        // current 25 gives index 3; integer division drops partial steps.
        int max = (pickerBean.getMax() - pickerBean.getMin()) / pickerBean.getStep();
        int current = (pickerBean.getCurrent() - pickerBean.getMin()) / pickerBean.getStep();
        // For example scale 1 gives a factor of 10, so index 3 with min 10 and step 5 shows (10 +
        // 15) / 10 = 2.5.
        scaleFactor = Math.pow(10, pickerBean.getScale());

        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // A scale of 0 makes the factor exactly 1, and the label is shown as a whole
                // number.
                if (scaleFactor == 1) {
                    return String.valueOf((int) convertPickerValue(pickerBean, value, scaleFactor));
                }
                // The pattern width follows the scale, e.g. scale 2 builds "%.2f".
                return String.format("%." + pickerBean.getScale() + "f", convertPickerValue(pickerBean, value, scaleFactor));
            }
        });

        hourPicker.setMaxValue(max);
        hourPicker.setMinValue(0);
        hourPicker.setValue(current);
        hourPicker.disableInput();

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The current object is set only when the picked value differs from the bean's
                // first value and is cleared to null on a return to it, so it reflects a change
                // from the start value.
                if (pickerBean.getFirst() != (Integer) getValue()) {
                    bean.setCurrentObject(getValue());
                }
                else {
                    bean.setCurrentObject(null);
                }
                // The bean's current is kept unscaled, as min plus step times the index, capped at
                // max.
                pickerBean.setCurrent((int) convertPickerValue(pickerBean, hourPicker.getValue(), 1));
            }
        });
    }

    // Maps a picker index to the bean's value, divided by scale and capped at the bean's max
    protected double convertPickerValue(ContentTypeNumberPickerBean pickerBean, double value, double scale) {
        double convertedValue = (pickerBean.getMin() + pickerBean.getStep() * value) / scale;
        // Example with scale 1: min 0, step 3, max 10 and index 4 give 12, which is capped to 10.
        if (convertedValue > pickerBean.getMax()) {
            convertedValue = pickerBean.getMax();
        }
        return convertedValue;
    }

    private void setupCountDown(final ContentTypeCountDownBean countDownBean) {
        int[] max;
        // A value of -1 or below means no bound, falling back to 24:59:59 for the maximum and
        // 0:00:00 for the minimum.
        if (countDownBean.getMaxTime() > -1) {
            max = TimeConverter.toHms(countDownBean.getMaxTime());
        }
        else {
            max = new int[]{ 24, 59, 59 };
        }
        final int[] maxValues = max;
        int[] min;
        if (countDownBean.getMinTime() > -1) {
            min = TimeConverter.toHms(countDownBean.getMinTime());
        }
        else {
            min = new int[]{ 0, 0, 0 };
        }
        final int[] minValues = min;
        int[] initial;
        if (countDownBean.getTime() > -1) {
            initial = TimeConverter.toHms(countDownBean.getTime());
        }
        else {
            // With no preset time the pickers open at the minimum.
            initial = minValues;
        }
        final int[] values = initial;

        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        // The hour range is fixed; the minute and second ranges depend on whether the higher
        // fields sit at their bounds.
        hourPicker.setMaxValue(max[0]);
        hourPicker.setMinValue(min[0]);
        hourPicker.setValue(values[0]);

        // For example, with a maximum of 2:30:15, hour 2 limits minutes to 30, and 2:30 limits
        // seconds to 15; any other combination allows 0 to 59.
        if (values[0] == maxValues[0]) {
            minutePicker.setMaxValue(maxValues[1]);
        }
        else {
            minutePicker.setMaxValue(59);
        }

        if (values[0] == minValues[0]) {
            minutePicker.setMinValue(minValues[1]);
        }
        else {
            minutePicker.setMinValue(0);
        }
        minutePicker.setValue(values[1]);

        if (maxValues[0] == values[0] && maxValues[1] == values[1]) {
            secondPicker.setMaxValue(maxValues[2]);
        }
        else {
            secondPicker.setMaxValue(59);
        }

        if (minValues[0] == values[0] && minValues[1] == values[1]) {
            secondPicker.setMinValue(minValues[2]);
        }
        else {
            secondPicker.setMinValue(0);
        }
        secondPicker.setValue(values[2]);
        // Applies the all-zero rule to the start button for the initial values.
        updateStartButton();

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The second bound also checks the current minute, so moving the hour onto its
                // limit while the minute already sits at its limit tightens both.
                if (newVal == maxValues[0]) {
                    minutePicker.setMaxValue(maxValues[1]);
                    secondPicker.setMaxValue(minutePicker.getValue() == maxValues[1] ? maxValues[2] : 59);
                }
                else {
                    minutePicker.setMaxValue(59);
                    secondPicker.setMaxValue(59);
                }
                if (newVal == minValues[0]) {
                    minutePicker.setMinValue(minValues[1]);
                    secondPicker.setMinValue(minutePicker.getValue() == minValues[1] ? minValues[2] : 0);
                }
                else {
                    minutePicker.setMinValue(0);
                    secondPicker.setMinValue(0);
                }
                updateStartButton();
            }
        });

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Seconds are bounded only when both the hour and the new minute sit at the
                // matching limit.
                if (hourPicker.getValue() == maxValues[0] && newVal == maxValues[1]) {
                    secondPicker.setMaxValue(maxValues[2]);
                }
                else {
                    secondPicker.setMaxValue(59);
                }
                if (hourPicker.getValue() == minValues[0] && newVal == minValues[1]) {
                    secondPicker.setMinValue(minValues[2]);
                }
                else {
                    secondPicker.setMinValue(0);
                }
                updateStartButton();
            }
        });

        secondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateStartButton();
            }
        });

        // With a maximum below one hour the hour row is hidden, and below one minute the minute
        // row too, leaving only seconds.
        if (maxValues[0] == 0) {
            hourLayout.setVisibility(View.GONE);
            if (maxValues[1] == 0) {
                minuteLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateStartButton() {
        // A zero time cannot be started, so the button is greyed and made unclickable.
        if (hourPicker.getValue() == 0 && minutePicker.getValue() == 0 && secondPicker.getValue() == 0) {
            startButton.setTextColor(contextRef.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            startButton.setClickable(false);
        }
        else {
            startButton.setTextColor(contextRef.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            startButton.setClickable(true);
        }
    }

    public void restartCountDown(int time) {
        // Only acts while the bean is counting and for a positive time, e.g. 90 gives a 90000 ms
        // ticker ticking every second.
        if (((ContentTypeCountDownBean) bean).isCounting() && time * 1000 > 0) {
            if (timer != null) {
                timer.cancel();
            }
            // Replacing the field means only the new ticker updates the views.
            timer = new CountDownTicker(time * 1000, 1000).start();
        }
    }

    public void startCounting() {
        ((ContentTypeCountDownBean) bean).setIsCounting(true);
        // The start button turns into a cancel button for the running countdown.
        startButton.setText(contextRef.get().getResources().getString(R.string.ty_cancel));
        startButton.setBackground(contextRef.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        startButton.setTextColor(contextRef.get().getResources().getColor(R.color.white));
        startButton.setClickable(true);
        numberPickerLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        // The pickers are hidden but still hold the chosen values, which the sync reads.
        syncPickersToText();
    }

    private void syncPickersToText() {
        hourText.setText(String.format(Locale.US, "%02d", hourPicker.getValue()));
        minuteText.setText(String.format(Locale.US, "%02d", minutePicker.getValue()));
        secondText.setText("" + secondPicker.getValue());
        long time = TimeConverter.toSeconds(new int[]{ hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue() });
        // Opening the minute and second maxima to 59 lets onTick write any remaining time into the
        // pickers, e.g. 1:00:00 ticking down to 0:59:59.
        minutePicker.setMaxValue(59);
        secondPicker.setMaxValue(59);
        // The extra 100 ms keeps the truncating division in onTick from reading one second short
        // at the first tick, e.g. 65100 ms reads as 65 seconds.
        timer = new CountDownTicker(time * 1000 + 100, 1000).start();
    }

    public void stopCounting() {
        ((ContentTypeCountDownBean) bean).setIsCounting(false);
        timer.cancel();
        timer = null;
        // Rebuilds picker bounds and listeners from the bean, so the pickers return to the bean's
        // time, which a start saved and onFinish zeroes.
        setupCountDown((ContentTypeCountDownBean) bean);
        startButton.setText(contextRef.get().getResources().getString(R.string.ty_countdown_start));
        startButton.setBackground(contextRef.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        startButton.setTextColor(contextRef.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        // Needed after the colour reset above, which would otherwise leave an all-zero time
        // looking enabled.
        updateStartButton();
        countDownLayout.setVisibility(View.GONE);
        numberPickerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An inner class so each tick can write the manager's text and picker fields.
     */
    public class CountDownTicker extends CountDownTimer {

        public CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left are split into hours, minutes and seconds, e.g. 3725 seconds
            // become 01, 02 and 05.
            int[] hms = TimeConverter.toHms((int) (millisUntilFinished / 1000));
            hourText.setText(String.format(Locale.US, "%02d", hms[0]));
            minuteText.setText(String.format(Locale.US, "%02d", hms[1]));
            secondText.setText(String.format(Locale.US, "%02d", hms[2]));
            // The pickers follow the countdown by parsing the texts just written, so stopping
            // reads the remaining time from them.
            hourPicker.setValue(Integer.parseInt(hourText.getText().toString()));
            minutePicker.setValue(Integer.parseInt(minuteText.getText().toString()));
            secondPicker.setValue(Integer.parseInt(secondText.getText().toString()));
        }

        @Override
        public void onFinish() {
            ((ContentTypeCountDownBean) bean).setTime((int) TimeConverter.toSeconds(new int[]{ 0, 0, 0 }));
            stopCounting();
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return contentView;
    }

    @Override
    public Object getValue() {
        // Stays null for any type without a case below.
        Object o = null;
        switch (type) {
            case TYPE_COUNT_DOWN_HM:
                // The hour-minute variant ignores the second picker, e.g. 1 h 30 min gives 5400
                // seconds.
                o = (int) TimeConverter.toSeconds(new int[]{ hourPicker.getValue(), minutePicker.getValue(), 0 });
                break;
            case TYPE_COUNT_DOWN:
                o = (int) TimeConverter.toSeconds(new int[]{ hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue() });
                break;
            case TYPE_NUMBERPICKER:
                // Returns the unscaled value, e.g. index 3 with min 10 and step 5 gives 25.
                o = (int) convertPickerValue((ContentTypeNumberPickerBean) bean, hourPicker.getValue(),1);
                break;
        }
        return o;
    }
}
