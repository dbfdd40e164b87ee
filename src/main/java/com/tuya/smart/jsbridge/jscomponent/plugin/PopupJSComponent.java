package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import unnamed.BridgeContext;
import unnamed.JsComponent;
import unnamed.PageParams;
import unnamed.PopupContext;
import unnamed.PopupJsBridge;
import wendu.dsbridge.CompletionHandler;

/**
 * JS component "ty.popup": Opens a popup page over the page.
 */
public class PopupJSComponent extends JsComponent {

    public PopupJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.popup";
    }

    /**
     * Opens the page args.url as a popup named args.name over this page; args.data is what the popup reads,
     * and what it closes with or posts is answered to the caller.
     */
    @JavascriptInterface
    public void openPopup(Object args, final CompletionHandler<Object> handler) {
        final JSONObject popup = (JSONObject) args;
        final Activity activity = context.getActivity();
        // Without an activity no popup opens and the caller is never answered.
        if (activity == null) {
            return;
        }
        // The popup's name is also its fragment tag; every result reported for the popup is passed
        // to handler.complete.
        final PopupContext popupContext = new PopupContext(popup.getString("name"), popup.get("data"), activity,
                new PageParams() {
                    @Override
                    public void onResult(String name, String result) {
                        handler.complete(result);
                    }
                });
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment gets its context and url through fields, not through arguments.
                PopupFragment fragment = new PopupFragment();
                fragment.popupContext = popupContext;
                fragment.url = popup.getString("url");
                fragment.show(activity.getFragmentManager(), popupContext.getName());
            }
        });
    }

    /** The popup: a web view whose page calls "popup.close", "popup.post" and "popup.getPopupData". */
    public static class PopupFragment extends DialogFragment {
        PopupContext popupContext;
        String url;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TuyaWebview webView = new TuyaWebview(getActivity());
            // popupContext is set only through the field, so a fragment the system recreates has
            // none and is dismissed at once.
            if (popupContext == null) {
                dismiss();
                return webView;
            }
            // The popup page reaches its context under the JS name "popup".
            webView.addJavascriptObject(new PopupJsBridge(popupContext), "popup");
            webView.loadUrl(url);
            return webView;
        }
    }
}
