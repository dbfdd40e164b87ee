/*
 * Lets a web page ask the user for a picture and upload it through an ImageUploadPresenter. Each
 * uploadImage call stores the page's handler and bizType in fields. On the first call only, it
 * also creates the presenter and registers an activity-result listener. The listener reads those
 * fields when the picker's result comes back, so a later call's handler and bizType replace an
 * earlier one's.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.ActivityEventListener;

import unnamed.BridgeContext;
import unnamed.ImageUploadPresenter;
import unnamed.JsComponent;
import wendu.dsbridge.CompletionHandler;

/**
 * JS component "image": Uploads a picture the user chooses (H5 image upload over the cloud's storage sign).
 */
public class ImageJSComponent extends JsComponent {

    public ImageJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "image";
    }

    /**
     * Tags this component's picker result so the shared activity listener can ignore results meant
     * for other screens.
     */
    private static final int REQUEST_IMAGE = 0x1201;

    private ImageUploadPresenter presenter;
    private String bizType;
    private CompletionHandler<String> handler;

    /**
     * Lets the user choose a picture, uploads it to the cloud's storage and answers its cloud key and address.
     */
    @JavascriptInterface
    public void uploadImage(Object args, CompletionHandler<String> handler) {
        final Activity activity = context.getActivity();
        // Without an activity no dialog can be shown, so the method returns and the handler is not
        // completed.
        if (activity == null) {
            return;
        }
        this.handler = handler;
        // A JSONObject argument gives its "bizType" field (null if absent); anything else is
        // turned into a string, so "avatar" stays "avatar" and a null argument becomes "null".
        this.bizType = args instanceof JSONObject ? ((JSONObject) args).getString("bizType") : String.valueOf(args);
        // The presenter and the listener are created once and then reused, so the listener is not
        // registered again on later calls.
        if (presenter == null) {
            presenter = new ImageUploadPresenter(activity);
            context.addActivityListener(new ActivityEventListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == REQUEST_IMAGE) {
                        presenter.handleImageResult(bizType, resultCode, data, ImageJSComponent.this.handler);
                    }
                }
            });
        }
        // JavascriptInterface methods run off the main thread, so the dialog is posted to the UI
        // thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.showImageSourceDialog(activity, REQUEST_IMAGE);
            }
        });
    }
}
