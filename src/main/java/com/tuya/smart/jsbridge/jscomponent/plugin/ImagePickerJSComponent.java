/*
 * Lets the page pick any image through the system picker and answers with its content address. The
 * listener is registered on the first call only. Each call stores its handler in a field that the
 * listener reads when the result arrives.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.base.ActivityEventListener;

import unnamed.BridgeContext;
import unnamed.JsComponent;
import wendu.dsbridge.CompletionHandler;

/**
 * JS component "ty.imagePicker": Picks a picture for the page.
 */
public class ImagePickerJSComponent extends JsComponent {

    public ImagePickerJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.imagePicker";
    }

    /**
     * Request code that separates this picker's result from other activity results.
     */
    private static final int REQUEST_PICK = 0x1202;

    /**
     * Holds the handler of the latest call; null also marks that no listener is registered yet.
     */
    private CompletionHandler<Object> handler;

    /** Lets the user pick a picture; answers its address. */
    @JavascriptInterface
    public void chooseImage(Object args, CompletionHandler<Object> handler) {
        final Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        // The listener must be registered before the field is set, or a second call would register
        // it twice.
        if (this.handler == null) {
            context.addActivityListener(new ActivityEventListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == REQUEST_PICK) {
                        ImagePickerJSComponent.this.handler.complete(resultCode == Activity.RESULT_OK && data != null
                                ? String.valueOf(data.getData()) : null);
                    }
                }
            });
        }
        // A newer call replaces the older handler, so only the last caller receives the result.
        this.handler = handler;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // The result comes back through the activity's onActivityResult.
        activity.startActivityForResult(pick, REQUEST_PICK);
    }
}
