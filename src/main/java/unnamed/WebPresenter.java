/*
 * Drives the loading of one web page. It reads the URL, title and display flags from the launching
 * Intent, then loads through a chain of model messages. reload and loadUrl fetch headers. When
 * headers arrive, the page loads at once if the allow list is already available and the list is
 * refreshed afterwards; otherwise the page loads only after the list fetch succeeds. A failed list
 * fetch, or a header reply without a body, leaves the page unloaded.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.jsbridge.mvp.IMainView;

import java.util.Map;

public class WebPresenter extends BasePresenter {
    private WebDataModel model;
    private IMainView view;
    private Intent intent;
    /**
     * The last header map from the model, kept so it can be used when the allow list arrives after
     * the headers.
     */
    private Map<String, String> headers;
    private String url;
    private String title;
    private boolean loginRequired;
    private boolean showToolbar;
    private boolean fromPanel;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            //get white list success
            case 1:
                // The payload is the isFrist flag, so only the fetch started when no list was
                // available triggers a load; the follow-up refresh passes false to avoid a second
                // load.
                if ((Boolean) ((Result) msg.obj).obj) {
                    view.webViewLoad(headers);
                }
                break;
            //get white list failed
            case 2:
                break;
            //get headers success
            case 3:
                headers = (Map<String, String>) ((Result) msg.obj).obj;
                if (model.isInWhiteList()) {
                    view.webViewLoad(headers);
                    // Refreshing after the load keeps the cached list current without delaying the
                    // page.
                    model.fetchDomainWhiteList(false);
                } else {
                    model.fetchDomainWhiteList(true);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public WebPresenter(Context context, Intent intent, IMainView view) {
        super(context);
        this.intent = intent;
        this.model = new WebDataModel(context, mHandler);
        this.view = view;
        parseIntent();
    }

    /**
     * A missing or invalid Uri extra becomes about:blank. The title comes from the URL's Title
     * query parameter and is overridden by a non-empty Title extra; Toolbar defaults to true,
     * while Login and from_pannel default to false.
     */
    private void parseIntent() {
        String uri = intent.getStringExtra("Uri");
        if (!TextUtils.isEmpty(uri)) {
            if (TimeUtils.isUrl(uri)) {
                this.url = uri;
            } else {
                this.url = "about:blank";
            }
        } else {
            this.url = "about:blank";
        }
        this.title = parseTitle(this.url);
        this.loginRequired = intent.getBooleanExtra("Login", false);
        this.showToolbar = intent.getBooleanExtra("Toolbar", true);
        this.fromPanel = intent.getBooleanExtra("from_pannel", false);
        String titleExtra = intent.getStringExtra("Title");
        if (!TextUtils.isEmpty(titleExtra)) {
            this.title = titleExtra;
        }
    }

    private String parseTitle(String url) {
        try {
            return Uri.parse(url).getQueryParameter("Title");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the Intent and re-reads every field, but does not start a load.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
        parseIntent();
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isLoginRequired() {
        return this.loginRequired;
    }

    public boolean isShowToolbar() {
        return this.showToolbar;
    }

    public boolean isFromPanel() {
        return this.fromPanel;
    }

    public void reload() {
        model.fetchHeaders();
    }

    /**
     * Validates the URL the same way as parseIntent, stores it and starts the header fetch; the
     * page itself loads only when the chain in handleMessage reaches webViewLoad.
     */
    public void loadUrl(String url) {
        String trueUrl;
        if (!TextUtils.isEmpty(url)) {
            if (TimeUtils.isUrl(url)) {
                trueUrl = url;
            } else {
                trueUrl = "about:blank";
            }
        } else {
            trueUrl = "about:blank";
        }
        this.url = trueUrl;
        model.fetchHeaders();
    }

}
