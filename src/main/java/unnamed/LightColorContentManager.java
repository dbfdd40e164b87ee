/*
 * Builds the light-colour content of the dialog: seek bars for hue, saturation, brightness and
 * colour temperature, showing only those the content type needs. The constructor picks a mode from
 * the ContentTypeEnum: white with brightness, white with brightness and temperature, or full HSV
 * for any other type. It seeds the shared hue, saturation, brightness and temp fields from the
 * bean's current, max and min arrays. Each bar's listener writes back into those fields and
 * recolours the bar through updateColor. Releasing a bar reports getValue to a
 * ConfirmReturnListener, and getValue packs the fields both as a raw point and as device-range
 * values.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;

public class LightColorContentManager implements IContentManager {
    /**
     * The colour point shared by every bar. Saturation and brightness are stored through
     * RangeMapper.valueToFraction and converted back to device values in getValue.
     */
    private float hue = 0f;
    private float saturation = 1f;
    private float brightness = 1f;
    private int Brightness_max = 0;//亮度会变
    private int Brightness_min = 0;//亮度会变
    //饱和度
    private int Saturation_max = 0;
    private int Saturation_min = 0;
    /**
     * Colour temperature in device units. It is set only on the temperature path; otherwise
     * getValue reports 0.
     */
    private int temp = 0;

    private WeakReference<Context> mContextWeakReference;
    private View rootView;
    private RelativeLayout saturationLayout;
    private ColorSeekBar colorSeekBar;
    private RelativeLayout colorLayout;
    private ColorSeekBar saturationSeekBar;
    //色温
    private RelativeLayout tempLayout;
    private ColorSeekBar tempSeekBar;
    private ColorSeekBar brightnessSeekBar;
    private RelativeLayout brightnessLayout;
    private ContentTypeLightBean contentTypeLight;
    private IDialogListener iDialogListener;
    /**
     * Bounds of the hue bar's drawable, captured in setHSVColor and applied to each new saturation
     * drawable.
     */
    private Rect saturation_rect;
    private ContentTypeEnum contentTypeEnum;

    public LightColorContentManager(Context context, ContentTypeEnum contentTypeEnum, ContentTypeLightBean contentTypeLight, IDialogListener iDialogListener) {
        mContextWeakReference = new WeakReference<>(context);
        this.contentTypeLight = contentTypeLight;
        this.iDialogListener = iDialogListener;
        this.contentTypeEnum = contentTypeEnum;
        rootView = LayoutInflater.from(mContextWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        initView();
    }


    private void initView() {
        colorLayout = rootView.findViewById(R.id.rl_color);
        colorSeekBar = rootView.findViewById(R.id.seek_color);
        saturationLayout = rootView.findViewById(R.id.rl_saturation);
        saturationSeekBar = rootView.findViewById(R.id.seek_saturation);

        tempLayout = rootView.findViewById(R.id.rl_temp);
        tempSeekBar = rootView.findViewById(R.id.seek_temp);

        brightnessSeekBar = rootView.findViewById(R.id.seek_brightness);
        brightnessLayout = rootView.findViewById(R.id.rl_brightness);
        // TYPE_LIGHT_WHITE_B reads only index 0 of the arrays, TYPE_LIGHT_WHITE_BAT also reads
        // index 1 as temperature, and any other type treats the arrays as HSV.
        switch (contentTypeEnum) {
            case TYPE_LIGHT_WHITE_B: {
                // current[0] is the brightness; the cast drops any fractional part.
                setWhiteMax((int) contentTypeLight.getColorCurrent()[0], contentTypeLight.getColorMax()[0], contentTypeLight.getColorMin()[0]);
                break;
            }
            case TYPE_LIGHT_WHITE_BAT: {
                setWhiteMax((int) contentTypeLight.getColorCurrent()[0], contentTypeLight.getColorMax()[0], contentTypeLight.getColorMin()[0]);
                setTempMax((int) contentTypeLight.getColorCurrent()[1], contentTypeLight.getColorMax()[1], contentTypeLight.getColorMin()[1]);
                break;
            }
            default: {
                setHSVMax(contentTypeLight.getColorCurrent(), contentTypeLight.getColorMax(), contentTypeLight.getColorMin());
                break;
            }
        }


    }

    //饱和度
    private void setSaturationColor() {
        // Built first so the bar shows the gradient for the current hue.
        refreshSaturationGradient();
        saturationLayout.setVisibility(View.VISIBLE);
        // The bar runs from 0 to max - min, and progress is offset by min when read back. Example:
        // a 10..1000 range gives a bar of 0..990, where progress 490 stands for 500.
        saturationSeekBar.setMax(Saturation_max - Saturation_min);
        saturationSeekBar.setProgress(RangeMapper.fractionToValue(saturation, 0, Saturation_max - Saturation_min));
        saturationSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onProgressChanged(int progress) {
                saturation = RangeMapper.valueToFraction(progress + Saturation_min, Saturation_min, Saturation_max);
                updateSeekBarColor(saturationSeekBar);
            }

            @Override
            public void onStopTrackingTouch() {
                // Only a ConfirmReturnListener gets live updates; footers read the same values
                // later through getValue.
                if (iDialogListener != null && iDialogListener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) iDialogListener).onItemChanged(contentTypeLight.getPosition(), LightColorContentManager.this.getValue());
                }
            }
        });
    }

    private void setHSVColor() {
        colorLayout.setVisibility(View.VISIBLE);
        // 361 stops, one per degree from 0 to 360, so the gradient runs from red round to red.
        int[] allhue = buildHueColors();
        GradientDrawable hueGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, allhue);
        hueGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        hueGradient.setCornerRadius(50);
        Drawable[] drawable = new Drawable[3];//设置SeekBar.setProgressDrawable的Drawable
        drawable[0] = hueGradient;
        drawable[1] = hueGradient;
        drawable[2] = hueGradient;
        LayerDrawable layer = new LayerDrawable(drawable); //定义LayerDrawable
        colorSeekBar.setProgressDrawable(layer);
        // Captured here and reused by refreshSaturationGradient, so the saturation bar takes the
        // same bounds as the hue bar.
        saturation_rect = colorSeekBar.getProgressDrawable().getBounds();
        colorSeekBar.setProgress((int) hue);
        colorSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onProgressChanged(int progress) {
                hue = progress;
                //这里需要重新推算出來新的 saturation渐变色
                refreshSaturationGradient();
                updateSeekBarColor(colorSeekBar);
            }

            @Override
            public void onStopTrackingTouch() {
                if (iDialogListener != null && iDialogListener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) iDialogListener).onItemChanged(contentTypeLight.getPosition(), LightColorContentManager.this.getValue());
                }
            }
        });


    }


    private void setBrightnessColor() {
        brightnessLayout.setVisibility(View.VISIBLE);
        brightnessSeekBar.setMax(Brightness_max - Brightness_min);
        brightnessSeekBar.setProgress(RangeMapper.fractionToValue(brightness, 0, Brightness_max - Brightness_min));
        brightnessSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onProgressChanged(int color) {
                // Progress 0 is pushed back to 1, and that event leaves brightness unchanged, so
                // this bar never sets the bottom of the range.
                if (color == 0) {
                    brightnessSeekBar.setProgress(1);
                } else {
                    brightness = RangeMapper.valueToFraction(color + Brightness_min, Brightness_min, Brightness_max);
                    updateSeekBarColor(brightnessSeekBar);
                }
            }

            @Override
            public void onStopTrackingTouch() {
                if (iDialogListener != null && iDialogListener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) iDialogListener).onItemChanged(contentTypeLight.getPosition(), LightColorContentManager.this.getValue());
                }
            }
        });
    }

    private void setTempColor(int max, int min) {
        tempLayout.setVisibility(View.VISIBLE);
        tempSeekBar.setMax(max - min);
        // Progress is temp offset by min. Example: temp 3000 in a 2700..6500 range gives progress
        // 300 on a bar of max 3800.
        tempSeekBar.setProgress(temp - min);
        tempSeekBar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onProgressChanged(int color) {
                temp = color + min;
                // Temperature also drives hue and saturation, so the previewed colour follows it.
                float[] f = LightColorUtil.tempToHueSaturation(temp);
                hue = f[0];
                saturation = f[1];
                updateSeekBarColor(tempSeekBar);
            }

            @Override
            public void onStopTrackingTouch() {
                if (iDialogListener != null && iDialogListener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) iDialogListener).onItemChanged(contentTypeLight.getPosition(), LightColorContentManager.this.getValue());
                }
            }
        });
    }

    private void setWhiteMax(int current, int max, int min) {
        // Hue and saturation for white come from a fixed 4500 temperature with the current
        // brightness; only the brightness bar is shown.
        float[] floats = LightColorUtil.tempBrightnessToHueSaturation(4500, current);
        hue = floats[0];
        // Stored through RangeMapper.valueToFraction and turned back into a device value by
        // getBrightnessValue with the same min and max.
        brightness = RangeMapper.valueToFraction(current, min, max);
        saturation = floats[1];
        Brightness_max = max;
        Brightness_min = min;
        setBrightnessColor();

    }

    /**
     * current holds hue, saturation and brightness at 0, 1 and 2. max and min hold saturation at 0
     * and brightness at 1, one index behind current because hue has no range.
     */
    private void setHSVMax(float[] current, int[] max, int[] min) {
        hue = current[0];
        saturation = RangeMapper.valueToFraction((int) current[1], min[0], max[0]);
        brightness = RangeMapper.valueToFraction((int) current[2], min[1], max[1]);
        //饱和度
        Saturation_max = max[0];
        Saturation_min = min[0];

        Brightness_max = max[1];
        Brightness_min = min[1];
        // Order matters: setHSVColor captures saturation_rect, which refreshSaturationGradient
        // inside setSaturationColor then applies.
        setHSVColor();
        setSaturationColor();
        setBrightnessColor();
    }

    /**
     * Public, unlike the other setters. In the white-plus-temperature path it runs after
     * setWhiteMax and overwrites that method's hue and saturation, so the temperature decides the
     * colour.
     */
    public void setTempMax(int temp, int tempMax, int tempMin) {
        this.temp = temp;
        float[] floats = LightColorUtil.tempToHueSaturation(this.temp);
        hue = floats[0];
        saturation = floats[1];
        setTempColor(tempMax, tempMin);
    }


    private void refreshSaturationGradient() {
        // The gradient runs from light grey to the fully saturated, full-value colour of the
        // current hue.
        int colorStart = Color.rgb(240, 240, 240);
        int colorEnd = Color.HSVToColor(new float[]{hue, 1, 1});
        int[] colors = {colorStart, colorEnd};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(50);
        Drawable[] drawables = new Drawable[3];
        drawables[0] = drawable;
        drawables[1] = drawable;
        drawables[2] = drawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        saturationSeekBar.setProgressDrawable(layerDrawable);
        saturationSeekBar.invalidate();
        // Bounds are set after the new drawable is installed, so it takes the hue bar's bounds.
        saturationSeekBar.getProgressDrawable().setBounds(saturation_rect);
    }

    private int[] buildHueColors() {
        int[] allhue = new int[361];
        int count = 0;
        // count advances with i, so it equals i on every pass.
        for (int i = 0; i < allhue.length; i++, count++) {
            allhue[count] = Color.HSVToColor(new float[]{i, 1, 1});
        }
        return allhue;
    }

    private void updateSeekBarColor(ColorSeekBar colorSeekBar) {
        // Brightness goes through LightColorUtil.mapBrightness before conversion, so the preview
        // does not use the stored fraction directly.
        colorSeekBar.updateColor(ColorTempUtils.hsvToColor(new float[]{hue, saturation, LightColorUtil.mapBrightness(brightness)}));

    }


    @Override
    public View getContentView(Dialog dialog) {
        return rootView;
    }

    private int getBrightnessValue() {
        return RangeMapper.fractionToValue(brightness, Brightness_min, Brightness_max);
    }

    private int getTempValue() {
        return temp;
    }

    private float[] getHsvPoint() {
        return new float[]{hue, saturation, brightness};
    }

    private int[] getHsvValues() {
        // Hue is cut to whole degrees, and saturation and brightness map back onto their min..max
        // ranges. In the white modes the saturation bounds stay 0.
        return new int[]{(int) hue, RangeMapper.fractionToValue(saturation, Saturation_min, Saturation_max), RangeMapper.fractionToValue(brightness, Brightness_min, Brightness_max)};
    }

    @Override
    public Object getValue() {
        // A new bean is built on each call, so each caller gets its own snapshot of the current
        // fields.
        ContentTypeLightBackBean contentTypeLightBackBean = new ContentTypeLightBackBean();
        contentTypeLightBackBean.setPointHSV(getHsvPoint());
        contentTypeLightBackBean.setValueHSV(getHsvValues());
        contentTypeLightBackBean.setTemp(getTempValue());
        contentTypeLightBackBean.setBrightness(getBrightnessValue());
        return contentTypeLightBackBean;
    }
}
