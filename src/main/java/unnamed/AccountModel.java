/*
 * Builds the account settings menu as four groups, converted in this order by MenuBeanConverter:
 * profile rows, the country row, password and gesture rows, and the terminate-account row. The
 * constructor also starts an asynchronous region lookup for the signed-in user. It stores the name
 * of the matching server in preferences and posts message 100 to the handler whenever that stored
 * name changes or is cleared. The profile and country groups read the current user from the SDK
 * and come back empty when there is no user, so the converter still receives four groups. Gesture
 * rows depend on a resource flag and on stored gesture preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.loginapi.LoginCountryService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAccountModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class AccountModel extends BaseModel implements IAccountModel {

    public AccountModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        final User user = TuyaHomeSdk.getUserInstance().getUser();
        // The region list is fetched by the user's phone code. The callback then looks for the
        // server whose code equals the region code of the user's domain.
        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(user.getPhoneCode(), new IGetRegionCallback() {
            @Override
            public void onSuccess(Region region) {
                List<Region.Server> servers = region.getServers();
                String region1 = user.getDomain().getRegionCode();
                for (Region.Server server : servers) {
                    if (TextUtils.equals(server.getServer(), region1)) {

                        // Message 100 is sent only when the stored name actually changes, so
                        // repeated lookups with the same result do not signal the handler.
                        if (!TextUtils.equals(AppPreferences.getString("tag_account_local", ""), server.getName())) {
                            AppPreferences.set("tag_account_local", server.getName());
                            mHandler.sendEmptyMessage(100);
                        }
                        return;
                    }
                }
                // Reached only when no server matched. The stored name is cleared and message 100
                // is sent, even if the name was already empty.
                AppPreferences.set("tag_account_local", "");
                mHandler.sendEmptyMessage(100);
            }

            @Override
            public void onError(String s, String s1) {
                // Errors are only logged; the stored name and the handler are left untouched.
                AppLogger.error("AccountModel", "s=" + s + ",s1 = " + s1);
            }
        });
    }


    @Override
    public List<MenuBean> getMenus() {
        List<List<IMenuBean>> menuBeans = new ArrayList<>();
        menuBeans.add(buildProfileItems());
        menuBeans.add(buildCountryItem());
        menuBeans.add(buildPasswordItems());
        // The order of these calls fixes the order of the groups. An empty group from a missing
        // user is still passed to the converter.
        menuBeans.add(buildTerminateAccountItem());
        return MenuBeanConverter.toMenuBeans(menuBeans);
    }

    private List<IMenuBean> buildTerminateAccountItem() {
        List<IMenuBean> items = new ArrayList<>();
        IMenuBean item = new IMenuBean();
        item.setTag("tag_terminate_account");
        item.setTitle(ServiceLocator.getContext().getString(R.string.terminate_account));
        item.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_center_blockup));
        item.setClick("1");
        items.add(item);
        return items;

    }

    /**
     * 构造用户属性相关的数据
     */
    public List<IMenuBean> buildProfileItems() {
        List<IMenuBean> items = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no signed-in user the group is an empty list rather than null.
        if (user == null) return items;

        // 手机
        IMenuBean item1 = new IMenuBean();
        item1.setTag("tag_mobile");
        // Without a mobile number the row becomes a clickable binding prompt with an empty target.
        // With a number it just shows that number and is not clickable.
        if (TextUtils.isEmpty(user.getMobile())) {
            item1.setTitle(ServiceLocator.getContext().getString(R.string.mobile_binding));
            item1.setClick("1");
            item1.setSubTitle(ServiceLocator.getContext().getString(R.string.never_bind));
            item1.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
            item1.setTarget("");
        } else {
            item1.setTitle(ServiceLocator.getContext().getString(R.string.phone_number));
            item1.setSubTitle(user.getMobile());
            item1.setClick("");
        }
        items.add(item1);

        // 邮箱
        IMenuBean item2 = new IMenuBean();
        item2.setTag("tag_email");
        // The email row is added only when an email exists; this group has no row for binding one.
        if (!TextUtils.isEmpty(user.getEmail())) {
            item2.setTitle(ServiceLocator.getContext().getString(R.string.login_change_email));
            item2.setSubTitle(user.getEmail());
            items.add(item2);
        }

        IMenuBean itemSns = new IMenuBean();
        itemSns.setTag("tag_sns");
        String platform = "";
        // Registration sources 3 to 7 map to a social platform name. Any other source leaves
        // platform empty, and the row is skipped.
        switch (user.getRegFrom()) {
            case 3:
                platform = ServiceLocator.getContext().getString(R.string.account_qq);
                break;
            case 4:
                platform = ServiceLocator.getContext().getString(R.string.account_weibo);
                break;
            case 5:
                platform = ServiceLocator.getContext().getString(R.string.account_facebook);
                break;
            case 6:
                platform = ServiceLocator.getContext().getString(R.string.account_twitter);
                break;
            case 7:
                platform = ServiceLocator.getContext().getString(R.string.account_wechat);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(platform)) {
            itemSns.setTitle(platform);
            itemSns.setSubTitle(user.getSnsNickname());
            items.add(itemSns);
        }
        return items;
    }


    /**
     * 构造国家相关的数据
     */
    private List<IMenuBean> buildCountryItem() {
        List<IMenuBean> items = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) return items;

        String code = user.getPhoneCode();
        // A null or empty phone code means no country row at all.
        if (code == null || code.isEmpty())
            return items;

        StringBuilder sb = new StringBuilder();
        LoginCountryService countryService = (LoginCountryService) ServiceLocator.findService(LoginCountryService.class.getName());
        // A registered country service supplies the list when one is found. Otherwise the country
        // utility loads the list from the context.
        List<CountryBean> all = countryService != null ? countryService.getCountryBeans() : CountryUtils2.getCountryList(ServiceLocator.getContext());
        // Several countries can share a dialing code, so every match is appended, separated by
        // "/". Each name is in Chinese or English according to the application locale.
        for (CountryBean country : all) {
            if (code.equals(country.getCode())) {
                if (sb.length() > 0)
                    sb.append("/");
                if (TyCommonUtil.isZh(TuyaSdk.getApplication()))
                    sb.append(country.getChinese());
                else
                    sb.append(country.getEnglish());
            }
        }
        // For code "1" the matched names are rewritten from last to first, with one "/" added
        // after the element at index 1. Two names "A/B" become "B/A". An empty builder stays
        // empty, because splitting it gives one empty string.
        if (TextUtils.equals(code, "1")) {
            String split[] = sb.toString().split("/");
            sb.delete(0, sb.length());
            for (int i = split.length - 1; i >= 0; i--) {
                sb.append(split[i]);
                if (i == 1)
                    sb.append("/");
            }
        }
        // 国家和地区
        IMenuBean item = new IMenuBean();
        item.setItemContentDesc(TuyaSdk.getApplication().getString(R.string.auto_test_center_site));
        item.setTitle(TuyaSdk.getApplication().getString(R.string.set_center_account));
        // The subtitle is empty when no country matched, but the row is still added.
        item.setSubTitle(sb.toString());
        item.setClick("");
        items.add(item);
        return items;
    }

    /**
     * 函数描述:构造密码相关数据项
     */
    private List<IMenuBean> buildPasswordItems() {
        List<IMenuBean> items = new ArrayList<>();
        IMenuBean item1 = new IMenuBean();
        item1.setTag("tag_change_pwd");
        item1.setTitle(ServiceLocator.getContext().getString(R.string.ty_change_login_keyword));
        item1.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_center_changepw));
        item1.setClick("1");
        items.add(item1);
        // A resource boolean turns every gesture row on or off. When it is false, only the
        // change-password row is returned.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support)) {
            // Once a gesture password has been saved, this group gets a switch row and a
            // change-gesture row. The switch uses mode 1 when the gesture password is enabled and
            // mode 2 when it is disabled. Before a password is saved, a single row leads to the
            // gesture guide instead.
            if (isGestureSet()) {
                IMenuBean item2 = new IMenuBean();
                item2.setTag("tag_switch_gesture");
                item2.setTitle(ServiceLocator.getContext().getString(R.string.ty_profile_gesture));
                if (GesturePasswordUtil.isGesturePasswordEnabled())
                    item2.setSwitchMode(1);
                else
                    item2.setSwitchMode(2);
                item2.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_center_gesture));
                item2.setSwitchBtnContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_gesture_password_open));
                items.add(item2);

                IMenuBean item5 = new IMenuBean();
                item5.setTag("tag_change_gesture_pwd");
                item5.setTitle(ServiceLocator.getContext().getString(R.string.ty_change_gesture));
                item5.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_center_change_gesture));
                item5.setClick("1");
                item5.setTarget(UrlBuilder.build("change_gesture"));
                items.add(item5);
            } else {
                IMenuBean item2 = new IMenuBean();
                item2.setTag("tag_set_gesture_pwd");
                item2.setTitle(ServiceLocator.getContext().getString(R.string.ty_profile_gesture));
                item2.setSubTitle(ServiceLocator.getContext().getString(R.string.ty_gesture_not_set));
                item2.setItemContentDesc(ServiceLocator.getContext().getString(R.string.auto_test_center_gesture));
                item2.setClick("1");
                item2.setTarget(UrlBuilder.build("gesture_guide"));
                items.add(item2);
            }
        }
        return items;
    }

    /**
     * Reads the same preference that GesturePasswordUtil.saveGesturePassword sets and
     * clearGesturePassword resets.
     */
    private static boolean isGestureSet() {

        return AppPreferences.getBoolean("setting_set_gesture_password", false);
    }

    @Override
    public void onDestroy() {
    }

}
