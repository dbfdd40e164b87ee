/*
 * Hosts a web page in a TuyaWebview and passes its loading, URL, error and title events by integer
 * ids to the native components of a BridgeContext. A WebPageController, built with the settings
 * WebPresenter reads from the intent, drives the page. When the user is logged in, the presenter's
 * reload leads to webViewLoad. That method loads the page with the given headers and, if the
 * white-list component answers true, first adds the JS components and the gateway bridge. The
 * screen's lifecycle steps and activity results are passed on to the bridge context.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.mvp.IMainView;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Map;

import unnamed.BridgeContext;
import unnamed.GwDetailProxy;
import unnamed.JsBridgeRegistry;
import unnamed.TopBarView;
import unnamed.JsComponent;
import unnamed.NativeComponentRegistry;
import unnamed.WebPageController;
import unnamed.WebPresenter;

/**
 * The web container: routes "browser" and "tuyaweb", and every http(s) URL given to UrlRouter.open
 * (extras Uri, Title, Login, Toolbar, from_pannel). The page is loaded with the user's token headers from the cloud;
 * the JS calls of a page on the cloud's domain white-list reach the native components through its BridgeContext.
 */
public class WebViewActivity extends BaseActivity implements IMainView {
    private WebPresenter presenter;
    private BridgeContext bridgeContext;
    private WebPageController controller;

    @Override
    public String getPageName() {
        return "WebViewActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsbridge_activity_web);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        presenter = new WebPresenter(this, getIntent(), this);
        bridgeContext = new BridgeContext(this);
        bridgeContext.setActivity(this);
        TuyaWebview webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only a Boolean TRUE from the URL component stops the WebView from loading the
                // URL itself; null or any other answer lets it load.
                return Boolean.TRUE.equals(components().invokeComponent(R.id.url_component, R.id.url_is_override_url_action, url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading indicator shows when each page starts. onPageFinished hides it again
                // and hands the finished URL to the URL component.
                components().invokeComponent(R.id.pageloading_component, R.id.pageloading_display_action, true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                components().invokeComponent(R.id.pageloading_component, R.id.pageloading_display_action, false);
                components().invokeComponent(R.id.url_component, R.id.url_update_old_url_action, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main frame shows the error page; failed images or scripts
                // inside the page leave it as it is.
                if (request.isForMainFrame()) {
                    components().invokeComponent(R.id.error_page_component, R.id.error_page_show_action, request.getUrl().toString());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                components().invokeComponent(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
            }
        });
        findViewById(R.id.hy_toolbar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty item, hidden but set to show as an action, is made here so it can be handed to
        // the controller.
        MenuItem menuItem = mToolBar.getMenu().add("");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setVisible(false);
        controller = WebPageController.WebPageBuilder.create()
                .setWebView(webView)
                .setErrorView((WebErrorView) findViewById(R.id.error_view))
                .setToolbar(mToolBar)
                .setMenuItem(menuItem)
                .setContainer(findViewById(R.id.web_container))
                .setNativeMode(true)
                .setNavShown(presenter.isShowToolbar())
                .setTitleEnabled(true)
                .setTitle(presenter.getTitle())
                .setShowBackIcon(true)
                .setTokenHeader(true)
                .setLoginRequired(presenter.isLoginRequired())
                .setUrl(presenter.getUrl())
                .build();
        // The controller is attached before the reload below, so the bridge context already has it
        // when webViewLoad runs.
        bridgeContext.attachController(controller);
        // Without a login, onCreate asks for no reload, so webViewLoad is not reached from here.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            presenter.reload();
        }
    }

    private NativeComponentRegistry components() {
        return bridgeContext.getNativeComponents();
    }

    /**
     * The presenter got the token headers and the domain white-list: a page on the white-list gets the JS
     * components; the page is loaded with the headers.
     */
    @Override
    public void webViewLoad(Map<String, String> headers) {
        // A true answer from the white-list component is what gives the page the JS components and
        // the gateway bridge; any other answer loads it without them. The page is loaded with the
        // headers either way.
        if (Boolean.TRUE.equals(components().invokeComponent(R.id.whitelist_component, R.id.whitelist_update_list_action, null))) {
            for (JsComponent jsComponent : bridgeContext.getJsComponents().getComponents().values()) {
                controller.addJsComponent(jsComponent);
            }
            registerGatewayBridge();
        }
        components().invokeComponent(R.id.webview_component, R.id.webview_load_header_action, headers);
    }

    @Override
    public void onBackPressed() {
        // A false answer means there is no page to go back to, so the screen closes as usual.
        if (!controller.goBackOrForward(-1)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bridge context hears that the screen is shown after the activity resumes, and of a
        // pause or stop before the activity handles it.
        bridgeContext.onShow(this);
    }

    @Override
    protected void onPause() {
        bridgeContext.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        bridgeContext.onStop(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens the page launched reach the bridge context after the activity's own
        // handling.
        bridgeContext.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The bridge context is torn down first, then the gateway bridge's name leaves the
        // registry, then the presenter is destroyed.
        bridgeContext.onDestroy();
        JsBridgeRegistry.unregister(GATEWAY_BRIDGE);
        presenter.onDestroy();
        super.onDestroy();
    }

    // ---- gwproxy: a device's web panel (opened from its panel, extras extra_devid[, extra_gwid]) gets the gateway
    // bridge, on a trusted page only ----

    private static final String GATEWAY_BRIDGE = "TuyaGWDetail";

    private void registerGatewayBridge() {
        String devId = getIntent().getStringExtra("extra_devid");
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The bridge is registered only when the page was opened from a device panel and
        // extra_devid names a device the SDK knows.
        if (!presenter.isFromPanel() || device == null) {
            return;
        }
        // Without extra_gwid the device stands as its own gateway, so gwId equals devId.
        String gwId = getIntent().hasExtra("extra_gwid") ? getIntent().getStringExtra("extra_gwid") : devId;
        TuyaWebview webView = findViewById(R.id.webview);
        // Registered under "TuyaGWDetail" with GwDetailProxy. The object array passes, in order,
        // the web view, a toolbar wrapper, the gateway id, the device id, a device instance and
        // the device's virtual flag.
        JsBridgeRegistry.register(GATEWAY_BRIDGE, GwDetailProxy.class, webView, this, new Object[]{webView,
                new TopBarView(mToolBar), gwId, devId, TuyaHomeSdk.newDeviceInstance(devId), device.isVirtual()});
    }
}
