/*
 * Opens the gateway chooser as a panel at the bottom of the screen and returns the user's choice
 * to the caller. The confirm button sets result code 100001 and finishes. The window is then
 * placed 20 pixels above the bottom edge, 40 pixels narrower than the display.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import unnamed.ServiceLocator;

public class ScanConfigSubChooseGatewayActivity extends DeviceGatewayChooseActivity {

    /**
     * The result code always sent on confirm, whether or not a gateway was chosen.
     */
    public static final int SCAN_CONFIG_CHOOSE_GATEWAY_BACK_RESULT = 100001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The id and name are added only when a gateway id is set. Otherwise the returned
                // intent has no extras.
                if (!TextUtils.isEmpty(mSelectedGatewayId)) {
                    intent.putExtra("selectedGatewayId", mSelectedGatewayId);
                    intent.putExtra("selectedGatewayName", mSelectedGatewayName);
                }
                setResult(SCAN_CONFIG_CHOOSE_GATEWAY_BACK_RESULT, intent);
                finishActivity();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The display width is read through the context from ServiceLocator rather than from this
        // activity.
        WindowManager m = (WindowManager)ServiceLocator.getContext().getSystemService(WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        int width = d.getWidth();

        View decor = getWindow().getDecorView();

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decor.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 20;
        // Example: on a display 1080 pixels wide the window is 1040 wide, which leaves 20 pixels
        // free on each side when it is centered.
        lp.width = width - 40;

        getWindowManager().updateViewLayout(decor, lp);
    }
}
