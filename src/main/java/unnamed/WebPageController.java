/*
 * Drives one web page screen. It applies toolbar settings, sets cookies and headers before loading
 * a URL into the web view, handles back and forward steps, switches between the web view and an
 * error view, and forwards host lifecycle events to the web view. All views and options come from
 * a WebPageBuilder, whose setUrl also reads navigation overrides from the URL query.
 * BridgeContext.attachController registers it as a listener and then calls applyToolbar and
 * loadHeader.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

public class WebPageController implements LifecycleEventListener {
    private WebPageBuilder config;
    /**
     * Sent as the Referer header on every load that has a header map; it stays empty until
     * setReferer is called.
     */
    private String referer = "";
    /**
     * The controller never changes these bits itself; getFlags hands out this same instance, so
     * callers share state through it.
     */
    private BitSet flags = new BitSet();

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public void onHostResume() {
        this.config.getWebView().onResume();
    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostPause() {
        this.config.getWebView().onPause();
    }

    @Override
    public void onHostDestroy() {
        // Destroys the web view when the host is destroyed; the builder still holds the reference
        // afterwards.
        config.getWebView().destroy();
    }


    public WebPageController(WebPageBuilder builder, String title, String url) {
        this.config = builder;
    }

    /**
     * The gate is true in debug builds, or when DomainChecker.isTrusted accepts the target URL's
     * host. Only then are the user's region and phone-code cookies and the token cookie set, and
     * only then is the header map sent; otherwise the page loads with no extra headers. Cookies
     * are set on the host of the builder URL, not on the host of url.
     */
    public void loadUrl(String url, Map<String, String> tokenHeaders) {

        User u = TuyaHomeSdk.getUserInstance().getUser();
        boolean integrityCheck = DebugFlags.isDebug || DomainChecker.isTrusted(Uri.parse(url).getHost());
        if (u != null && integrityCheck) {
            addCookie("tuya-area-code=" + u.getDomain().getRegionCode());
            addCookie("countryCode=" + u.getPhoneCode());
        }
        if (tokenHeaders != null && integrityCheck) {
            addCookie("tuya-token=" + tokenHeaders.get("tuya-token"));
        }
        if (tokenHeaders != null) {
            // The caller's map is changed in place even when it is not sent, and put overwrites
            // any Referer or extra-info value the caller supplied.
            tokenHeaders.put("Referer", this.referer);

            tokenHeaders.put("tuya-extra-info", JSON.toJSONString(CommonParams.get()));
        }

        config.getWebView().loadUrl(url, integrityCheck ? tokenHeaders : null);
    }

    /**
     * Fetches the shared header map and loads through loadUrl, so the same host gate applies.
     */
    public void loadUrlWithCommonHeaders(String url) {
        Map<String, String> map = HeaderProvider.getHeaders();
        loadUrl(url, map);
    }

    /**
     * Sets visibility first, then the back icon, title and color. A _ty_hideNav query value can
     * override setNavShown, and _ty_navTitle takes precedence over the builder title.
     */
    public void applyToolbar() {
        if (config.isNavHidden()) {
            hideToolbar();
        } else {
            showToolbar();
        }
        if (config.isShowBackIcon()) {
            config.getToolbar().setNavigationIcon(R.drawable.tysmart_back);
        }
        setTitle(config.getDisplayTitle());

        setToolbarColor(config.getNavColor());
    }

    /**
     * Sets nothing when the builder URL or the cookie text is empty, when the builder URL is
     * malformed (the exception is only printed), or when its host fails the debug-or-DomainChecker
     * test.
     */
    private void addCookie(String str) {
        if (TextUtils.isEmpty(config.getUrl()) || TextUtils.isEmpty(str)) {
            return;
        }
        URL u = null;
        try {
            u = new URL(config.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (u == null) {
            return;
        }
        String domain = u.getHost();
        if (!DebugFlags.isDebug && !DomainChecker.isTrusted(domain)) {
            return;
        }
        CookieManager.getInstance().setCookie(domain, str);
    }

    /**
     * A null title is ignored. A TextView with id hy_toolbar_title inside the toolbar takes
     * precedence; without one, the Toolbar's own title is set.
     */
    public void setTitle(String title) {
        if (title != null) {
            TextView tv = (TextView) config.getToolbar().findViewById(R.id.hy_toolbar_title);
            if (tv != null) {
                tv.setText(title);
            } else {
                config.getToolbar().setTitle(title);
            }
        }
    }

    /**
     * Empty input leaves the color unchanged, and so does any string Color.parseColor rejects,
     * because the exception is swallowed. Example: "#3366FF" or a named color such as "red" is
     * applied.
     */
    public void setToolbarColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                int r = Color.parseColor(color);
                config.getToolbar().setBackgroundColor(r);
            } catch (Exception e) {
            }
        }
    }

    public String getUrl() {
        return config.getUrl();
    }

    /**
     * Applies the page's title only when titles are enabled and the builder gave no title, so a
     * fixed builder title is never overwritten.
     */
    public void updateTitle(String title) {
        if (config.isTitleOnly()) {
            setTitle(title);
        }
    }

    /**
     * With no interceptor set, no URL is intercepted.
     */
    public boolean shouldInterceptUrl(String url) {
        if (this.config.getInterceptor() != null) {
            return this.config.getInterceptor().intercept(url);
        }
        return false;
    }


    /**
     * Acts only in native mode with a non-null title. The whole title is colored black, and bv
     * sets both visibility and the enabled state. A null listener leaves the toolbar's existing
     * listener in place.
     */
    public void setMenuItem(boolean bv, String title, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (config.isNativeMode()) {
            if (title != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                config.getMenuItem().setTitle(s);
                config.getMenuItem().setVisible(bv);
                config.getMenuItem().setEnabled(bv);
                if (onMenuItemClickListener != null) {
                    config.getToolbar().setOnMenuItemClickListener(onMenuItemClickListener);
                }
            }
        }
    }

    public void showToolbar() {
        if (config.getToolbar() != null) {
            config.getToolbar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * When login is required, LoginHandler.login takes over. Otherwise the common header map is
     * sent to the native component registered under the web view component id, with the
     * load-header action id.
     */
    public void loadHeader(BridgeContext bridgeContext) {
        if (this.config.isLoginRequired()) {
            new LoginHandler().login(bridgeContext);
        } else {
            Map<String, String> map = HeaderProvider.getHeaders();
            bridgeContext.getNativeComponents()
                    .invokeComponent(R.id.webview_component, R.id.webview_load_header_action, map);
        }
    }

    public void hideToolbar() {
        if (config.getToolbar() != null) {
            config.getToolbar().setVisibility(View.GONE);
        }
    }

    public View getContainerView() {
        return config.getContainer();
    }

    public boolean needsTokenHeader() {
        return config.isTokenHeader();
    }


    /**
     * Reloads the builder URL, which setUrl has already replaced with about:blank if it was empty
     * or not a URL.
     */
    public void loadCurrentUrl(Map<String, String> header) {
        loadUrl(getUrl(), header);
    }


    /**
     * Checks the target index against a copy of the history before moving, so an out-of-range step
     * returns false. Example: at index 2 of 3 entries, i = -1 targets index 1 and moves; i = +1
     * targets index 3, which equals the size, so nothing happens. An empty history has current
     * index -1 and returns false.
     */
    public boolean goBackOrForward(int i) {
        WebBackForwardList list = config.getWebView().copyBackForwardList();
        if (list != null) {
            int currentIndex = list.getCurrentIndex();
            if (currentIndex != -1) {
                int target = currentIndex + i;
                if (target > -1 && target < list.getSize()) {
                    config.getWebView().goBackOrForward(i);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canGoBack() {
        return config.getWebView().canGoBack();
    }

    public boolean canGoForward() {
        return config.getWebView().canGoForward();
    }

    public void showWebView() {
        config.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        config.getWebView().setVisibility(View.GONE);
    }

    public void makeWebViewInvisible() {
        TuyaWebview webView = config.getWebView();
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error panel on a light grey background and wires up the reload link. A tap hides
     * the panel content and whitens the background. It then reloads url with common headers when a
     * stored token is non-empty and TokenValidator accepts it, or whenever login is not required;
     * otherwise it starts login. Java evaluates the && before the ||.
     */
    public void showErrorView(final String url, final BridgeContext bridgeContext) {
        config.getErrorView().setVisibility(View.VISIBLE);
        config.getErrorView().setBackgroundColor(Color.parseColor("#" + "F7F7F7"));
        config.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        config.getErrorView().findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                config.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                config.getErrorView().setBackgroundColor(Color.WHITE);

                PreferencesHelper pref = new PreferencesHelper(ServiceLocator.getContext(), "h5_container");
                String token = pref.getString("web_token_key", "");
                if (!"".equals(token) && TokenValidator.isValid(pref) || !config.isLoginRequired()) {
                    loadUrlWithCommonHeaders(url);
                } else {
                    new LoginHandler().login(bridgeContext);
                }
            }
        });
    }

    public void hideErrorView() {
        config.getErrorView().setVisibility(View.GONE);
    }

    public void addJsComponent(JsComponent jsComponent) {
        // Registers the component under its own getName value, the same key that
        // JsComponentRegistry uses.
        config.getWebView().addJavascriptObject(jsComponent, jsComponent.getName());
    }

    public void removeJsInterface(String name) {
        // Empty names are skipped, and any exception thrown during removal is swallowed.
        if (!TextUtils.isEmpty(name)) {
            try {
                config.getWebView().removeJavascriptInterface(name);
            } catch (Exception e) {
            }
        }
    }


    public BitSet getFlags() {
        return flags;
    }

    public View getCloseIcon() {
        return config.getToolbar().findViewById(R.id.hy_toolbar_close);
    }

    public boolean isPageLoadingEnabled() {
        // Loading display follows native mode; there is no separate option for it.
        return config.isNativeMode();
    }

    /**
     * A fluent builder whose setters return this so calls can chain. build hands the builder
     * itself to the controller, so later changes to the builder are visible to that controller.
     */
    public static class WebPageBuilder {
        private TuyaWebview webView;
        private WebErrorView errorView;
        private Toolbar toolbar;
        private boolean nativeMode;
        private boolean navShown;
        private boolean titleEnabled;
        private URLInterceptor interceptor;
        private String title;
        private MenuItem menuItem;
        private View container;
        private boolean showBackIcon;
        private boolean tokenHeader;
        private String url;
        /**
         * Boxed so that null means the URL had no _ty_hideNav value, in which case navShown
         * decides.
         */
        private Boolean hideNavOverride;
        private String navTitle;
        private String navColor;
        private boolean loginRequired;

        public WebPageBuilder setWebView(TuyaWebview webView) {
            this.webView = webView;
            return this;
        }

        public WebPageBuilder setErrorView(WebErrorView errorView) {
            this.errorView = errorView;
            return this;
        }

        public WebPageBuilder setToolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public WebPageBuilder setNativeMode(boolean nativeMode) {
            this.nativeMode = nativeMode;
            return this;
        }

        public WebPageBuilder setNavShown(boolean navShown) {
            this.navShown = navShown;
            return this;
        }

        public WebPageBuilder setTitleEnabled(boolean titleEnabled) {
            this.titleEnabled = titleEnabled;
            return this;
        }

        public WebPageBuilder setInterceptor(URLInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public WebPageBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public WebPageBuilder setMenuItem(MenuItem menuItem) {
            this.menuItem = menuItem;
            return this;
        }

        public WebPageBuilder setContainer(View container) {
            this.container = container;
            return this;
        }

        public View getContainer() {
            return container;
        }

        public WebPageBuilder setShowBackIcon(boolean showBackIcon) {
            this.showBackIcon = showBackIcon;
            return this;
        }

        public WebPageBuilder setTokenHeader(boolean tokenHeader) {
            this.tokenHeader = tokenHeader;
            return this;
        }

        /**
         * Stores the URL. When it is non-empty and TimeUtils.isUrl accepts it, the _ty_hideNav,
         * _ty_navTitle and _ty_navColor query values are copied into overrides, and parse errors
         * are swallowed; otherwise the URL becomes about:blank. Overrides from an earlier call
         * remain when a later URL lacks them. Example: a query of
         * _ty_hideNav=true&_ty_navTitle=Help hides the bar and sets the title to Help.
         */
        public WebPageBuilder setUrl(String str) {
            url = str;
            if (!TextUtils.isEmpty(str) && TimeUtils.isUrl(str)) {
                try {
                    Uri uri = Uri.parse(str);
                    String hideNav = uri.getQueryParameter("_ty_hideNav");
                    if (hideNav != null) {
                        // Boolean.valueOf yields true only for "true", ignoring case. Any other
                        // value, such as "1", gives false and forces the bar to be shown.
                        hideNavOverride = Boolean.valueOf(hideNav);
                    }
                    String navTitle2 = uri.getQueryParameter("_ty_navTitle");
                    if (navTitle2 != null) {
                        navTitle = navTitle2;
                    }
                    String navColor2 = uri.getQueryParameter("_ty_navColor");
                    if (navColor2 != null) {
                        navColor = navColor2;
                    }
                } catch (Exception e) {
                }
            } else {
                this.url = "about:blank";
            }
            return this;
        }

        public TuyaWebview getWebView() {
            return webView;
        }

        public WebErrorView getErrorView() {
            return errorView;
        }

        public Toolbar getToolbar() {
            return toolbar;
        }


        public boolean isNavHidden() {
            // Example: with navShown false and no query value, the bar is hidden; with
            // _ty_hideNav=false, it is shown regardless of navShown.
            return this.hideNavOverride != null ? hideNavOverride : !navShown;
        }

        public String getNavColor() {
            return this.navColor;
        }

        public boolean isNativeMode() {
            return nativeMode;
        }

        public boolean isTitleOnly() {
            return titleEnabled && TextUtils.isEmpty(title);
        }

        public String getDisplayTitle() {
            // A _ty_navTitle from the URL takes precedence over the title set on the builder.
            return this.navTitle == null ? title : this.navTitle;
        }

        public String getUrl() {
            return url;
        }

        public boolean isShowBackIcon() {
            return showBackIcon;
        }

        public URLInterceptor getInterceptor() {
            return interceptor;
        }

        public MenuItem getMenuItem() {
            return menuItem;
        }

        public boolean isTokenHeader() {
            return tokenHeader;
        }

        public boolean isLoginRequired() {
            return loginRequired;
        }

        public WebPageBuilder setLoginRequired(boolean loginRequired) {
            this.loginRequired = loginRequired;
            return this;
        }

        public static WebPageBuilder create() {
            return new WebPageBuilder();
        }

        public WebPageController build() {
            return new WebPageController(this, getDisplayTitle(), getUrl());
        }
    }
}
