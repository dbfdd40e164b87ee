package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;

import java.util.List;

public final class HomeUtils {

    /**
     * show home list or go to family directly
     * @return should show home list or go to family directly
     */
    public static boolean shouldShowHomeList(Context context, List<HomeBean> homeBeanList, HomeBean homeInvitationBean) {
        // More than one home always shows the list. Exactly one shows it only when the invitation
        // home is customized; none never does. homeBeanList must not be null.
        return homeBeanList.size() > 1 ||
                (homeBeanList.size() == 1 && isHomeCustomized(context, homeInvitationBean));
    }

    /**
     * whether home name or location  or room customized
     * @return is home customized
     */
    public static boolean isHomeCustomized(@NonNull Context context, @Nullable HomeBean homeBean) {
        // Customized means a non-default name, a non-empty geo name, or at least one room. A null
        // home is never customized.
        return null != homeBean && (!isDefaultHomeName(context, homeBean.getName()) || !TextUtils.isEmpty(homeBean.getGeoName()) || !homeBean.getRooms().isEmpty());
    }

    /**
     * is default home name
     * @return is default home name
     */

    public static boolean isDefaultHomeName(@NonNull Context context, String homeName) {
        return context.getResources().getString(R.string.ty_home_default_home_name).equals(homeName);
    }
}
