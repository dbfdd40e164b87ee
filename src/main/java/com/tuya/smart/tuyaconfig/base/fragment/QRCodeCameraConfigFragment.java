/*
 * Shows the pairing QR code for a camera. A QrCodePresenter built from the fragment's arguments
 * draws the code into the image view through showQRCode. The page's buttons go through that
 * presenter to the next step or to the help page. Screen brightness is raised when the view is
 * created, and the presenter ends with the view.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.QrCodePresenter;

/**
 * Camera pairing: the Wi-Fi QR code (SSID, password, token) for the camera to read; once the camera beeps, the
 * activation starts.
 */
public class QRCodeCameraConfigFragment extends BaseFragment implements IQRCodeView {
    private ImageView mQrCode;
    private QrCodePresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_qrcode_camera, container, false);
        ((TextView) view.findViewById(R.id.tv_step_tip)).setText(R.string.config_qc_camera_tip);
        // The image view is bound before the presenter is made, so a code the presenter draws
        // right away already has a target.
        mQrCode = (ImageView) view.findViewById(R.id.iv_qrcode);
        // The presenter receives the arguments exactly as the fragment got them.
        mPresenter = new QrCodePresenter(getActivity(), this, getArguments());
        mPresenter.raiseScreenBrightness();
        view.findViewById(R.id.btn_step_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openNextConfigStep(getActivity());
            }
        });
        view.findViewById(R.id.tv_qrcode_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openHelpPage(getActivity());
            }
        });
        return view;
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        mQrCode.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter together with the view that created it.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "QRCodeCameraConfigFragment";
    }
}
