package com.tuya.smart.scan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.scan.R;
import com.tuya.smart.scan.model.IScanView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ScanPresenter;

/**
 * The QR-code scanner (route "scan", extra "extra_source_from" for a page that wants the code back). There is no
 * camera here: the code comes as the camera's decoder hands it on, through {@link #onDecoded(String)}, or typed or
 * pasted into the code field.
 */
public class ScanActivity extends BaseActivity implements IScanView {
    private ScanPresenter presenter;
    private EditText codeView;
    /**
     * True while waiting for a code. It is false from a handled code until releaseCamera.
     */
    private boolean scanning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity_scan);
        initToolbar();
        setTitle(getString(R.string.ty_scan_title));
        setDisplayHomeAsUpEnabled();
        codeView = findViewById(R.id.et_scan_code);
        presenter = new ScanPresenter(this, this);
        findViewById(R.id.btn_scan_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text is trimmed, so a field holding only spaces counts as empty and is
                // dropped.
                onDecoded(codeView.getText().toString().trim());
            }
        });
    }

    /** The decoder read a code: the scanner holds until the code is handled. */
    public void onDecoded(String result) {
        // Drops empty codes and any code that comes while the previous one is still being handled.
        if (!scanning || TextUtils.isEmpty(result)) {
            return;
        }
        // Cleared before the presenter runs, so a code decoded during handling is ignored.
        scanning = false;
        presenter.handleDecodeResult(result);
    }

    @Override
    public void releaseCamera() {
        // Re-arms the scanner and clears the field for the next code.
        scanning = true;
        codeView.setText("");
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ScanActivity";
    }
}
