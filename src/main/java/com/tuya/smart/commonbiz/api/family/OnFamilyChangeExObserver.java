package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * Observes the homes beyond the current one.
 */
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    /** The user has no home left; isClearHistory when it was taken away (removed, dismissed). */
    void onNoFamily(boolean isClearHistory);

    /** The user's joined homes and the current one, after the home list was read. */
    void onFamilyListLoaded(List<HomeBean> homeBeanList, HomeBean currentHome);

    /** The user is no longer a member of the home (isAdmin: the user had removed it himself). */
    void onFamilyRemoved(long homeId, String homeName, boolean isAdmin);
}
