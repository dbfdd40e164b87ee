/*
 * Builds the rows of an About screen as one group of item beans, then hands the group to
 * MenuBeanConverter to produce display beans. buildAboutItems is static and reads shared state
 * directly: the stored language setting, the package name, build flags and environment, the region
 * value and a stored update flag. The rows therefore reflect those values at the moment it is
 * called. Optional rows depend on the two agreement flags and on whether an intro asset or link
 * exists. applyEventName tags the website row by matching the same target string that
 * buildAboutItems sets on it.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AboutModel extends BaseModel implements IAboutModel, MenuUtils.ChangeToMenuBeans {
    public AboutModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void applyEventName(MenuBean menuBean, IMenuBean iMenuBean) {
        // This target must stay identical to the one set on the website row in buildAboutItems, or
        // that row gets no event name.
        if (TextUtils.equals(iMenuBean.getTarget(), "https://www.vendor.example")){
            menuBean.setEventName("ty_event_about_tuyasmart");
        }
    }

    @Override
    public List<MenuBean> getMenuBeans(boolean isNewCenterPage, boolean privacyPolicy, boolean userAgreement) {
        List<List<IMenuBean>> menuBeans = new ArrayList<>();
        menuBeans.add(buildAboutItems(mContext, privacyPolicy, userAgreement));
        return MenuBeanConverter.toMenuBeans(menuBeans);
    }

    public static List<IMenuBean> buildAboutItems(Context mContext, boolean privacyPolicy, boolean userAgreement) {
        // A stored value of 0 means no explicit choice, so the system locale decides. A value of 1
        // forces Chinese, and any other value forces non-Chinese. The result only picks which
        // bundled intro page is used.
        int lang = StorageHelper.getIntValue("TY_LANG", 0);
        boolean isZh;
        if (lang == 0) {
            isZh = TuyaUtil.isZh(ServiceLocator.getContext());
        } else {
            isZh = lang == 1;
        }
        List<IMenuBean> iMenuList = new ArrayList<>();

        IMenuBean item0 = new IMenuBean();
        item0.setTitle(ServiceLocator.getContext().getString(R.string.rate_us));
        item0.setTarget("rate");
        item0.setClick("1");
        item0.setNeedToken("0");
        iMenuList.add(item0);

        // Apps with this package name get a fixed website row. Every other package gets an
        // optional custom intro row instead.
        if (ServiceLocator.getApplication().getPackageName().equals("com.example.smart")) {
            IMenuBean item1 = new IMenuBean();
            item1.setTitle(mContext.getString(R.string.ty_about_tuyasmart));
            item1.setClick("1");
            item1.setTarget("https://www.vendor.example");
            item1.setNeedToken("0");
            item1.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_about_website));
            iMenuList.add(item1);
        } else {
            String intro_link;
            String intro_url;
            if (isZh) {
                intro_link = mContext.getString(R.string.custom_manufactory_intro_link);
                intro_url = "file:///android_asset/custom_manufactory_intro.html";
            } else {
                intro_link = mContext.getString(R.string.custom_manufactory_intro_link);
                intro_url = "file:///android_asset/custom_manufactory_intro_en.html";
            }
            // The intro row is added when the bundled page exists or a link string is configured.
            // With neither, no row is added.
            if (assetExists(mContext, intro_url) || !TextUtils.isEmpty(intro_link)) {
                IMenuBean item1 = new IMenuBean();
                // The title follows the current locale directly, not the stored language setting.
                // Chinese titles join the two strings with no space, and others insert one.
                if (TuyaUtil.isZh(mContext)) {
                    item1.setTitle(mContext.getString(R.string.about) + mContext.getString(R.string.app_name));
                } else {
                    item1.setTitle(mContext.getString(R.string.about) + " " + mContext.getString(R.string.app_name));
                }
                item1.setClick("1");
                // A configured link wins over the bundled page, which is used only when the link
                // is empty.
                item1.setTarget(TextUtils.isEmpty(intro_link) ? intro_url : intro_link);
                item1.setNeedToken("0");
                item1.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_about_website));
                iMenuList.add(item1);
            }
        }

        // The privacy flag also gates the open-source row further down, so turning it off removes
        // both rows.
        if (privacyPolicy) {
            IMenuBean item2 = new IMenuBean();
            item2.setTitle(ServiceLocator.getContext().getString(R.string.privacy));
            item2.setTarget(AgreementUrls.getPrivacyPolicyUrl());
            item2.setClick("1");
            item2.setNeedToken("0");
            item2.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_about_privacy));
            iMenuList.add(item2);
        }

        if (userAgreement) {
            IMenuBean item3 = new IMenuBean();
            item3.setTitle(mContext.getString(R.string.service_agreement));
            item3.setTarget(AgreementUrls.getServiceAgreementUrl());
            item3.setClick("1");
            item3.setNeedToken("0");
            item3.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_about_service));
            iMenuList.add(item3);
        }

        if (privacyPolicy) {
            IMenuBean item4 = new IMenuBean();
            item4.setTitle(ServiceLocator.getContext().getString(R.string.set_sourcecomponent));
            item4.setTarget("file:///android_asset/open_source_description.html");
            item4.setTag("open");
            item4.setClick("1");
            item4.setNeedToken("0");
            iMenuList.add(item4);
        }

        IMenuBean item5 = new IMenuBean();
        String appVersion = AppConfig.versionName;
        // Only debug builds get an environment suffix. Preview and daily environments are named,
        // and any other environment is labelled online.
        if (DebugFlags.isDebug) {
            switch (AppConfig.getEnv()) {
                case PREVIEW:
                    appVersion = appVersion + "(Preview)";
                    break;
                case DAILY:
                    appVersion = appVersion + "(Daily)";
                    break;
                default:
                    appVersion = appVersion + "(Online)";
                    break;
            }
        }
        String region = RegionHelper.getValue(ServiceLocator.getContext(), "region");
        // The region is shown only when it equals "international". A debug daily build in that
        // region shows the version followed by "(Daily)(international)". An empty or different
        // region shows the version alone.
        if (region.isEmpty()) {
            item5.setSubTitle(appVersion);
        } else {
            if (TextUtils.equals("international", region)){
                item5.setSubTitle(appVersion + "(" + region + ")");
            }else {
                item5.setSubTitle(appVersion);
            }
        }
        item5.setTitle(ServiceLocator.getContext().getString(R.string.current_version));
        item5.setTarget("version");
        item5.setNeedToken("0");
        item5.setSubTitleContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_about_version));
        iMenuList.add(item5);

        IMenuBean item6 = new IMenuBean();
        // The subtitle reflects a stored flag, not a live check. The update string is formatted
        // with an empty argument, and its HTML markup is stripped to plain text.
        if (KeyValueStore2.getBoolean2("update_has_new_version")) {
            item6.setSubTitle(String.valueOf(Html.fromHtml(String.format(ServiceLocator.getContext().getString(R.string.has_update), ""))));
        } else {
            item6.setSubTitle(ServiceLocator.getContext().getString(R.string.no_update));
        }
        item6.setTitle(ServiceLocator.getContext().getString(R.string.version_check));
        item6.setClick("1");
        item6.setTarget("checkVersion");
        item6.setNeedToken("0");
        iMenuList.add(item6);
        return iMenuList;
    }

    @Override
    public void onDestroy() {
        // release has an empty body, so destroying this model frees nothing here.
        release();
    }

    /**
     * Turns an asset URL back into a relative asset name by removing the android_asset prefix. It
     * then proves the file exists by opening and closing it. Any IOException, including a missing
     * file, yields false after the stack trace is printed.
     */
    private static boolean assetExists(Context ctx, String assetName) {
        AssetManager assetManager = ctx.getAssets();
        String fileName = assetName.replace("file:///android_asset/", "");
        try {
            assetManager.open(fileName).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void release() {
    }

}
