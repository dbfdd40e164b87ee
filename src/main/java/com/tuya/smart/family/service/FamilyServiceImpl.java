/*
 * Stores the current home id and name in private SharedPreferences under a key made from the
 * user's uid, so each account keeps its own choice. An id of 0 means no current home. A fresh home
 * list, fetched through requestCurrentFamilyInfo, runs onHomeList. onHomeList checks the stored id
 * against the joined homes and tells the observer, getter and detail-observer lists what it found.
 * The SDK's home-change listener and the dismiss, leave and accept calls all update the stored id.
 * When the current home goes away, they clear the stored id and request the list again.
 */
package com.tuya.smart.family.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.FamilyHomeChangeListener;
import unnamed.ServiceLocator;

/**
 * The current home, kept per user in the app's preferences: the home list decides it (the kept one while the user
 * is still in it, else the first joined home), a created or accepted home becomes it, and the observers hear of it.
 */
public class FamilyServiceImpl extends AbsFamilyService {

    /**
     * Only homes whose getHomeStatus equals this count as joined; onHomeList skips all others.
     */
    private static final int STATUS_JOINED = 2;

    /**
     * Shift observers; the Ex and Ex2 subtypes also receive the list, removal, no-home and detail
     * events.
     */
    private final List<OnFamilyChangeObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Getters stay registered after they are answered, so every later home-list load calls them
     * again until cancelRequestCurrentFamilyInfo is called.
     */
    private final List<OnCurrentFamilyGetter> getters = new CopyOnWriteArrayList<>();

    public FamilyServiceImpl() {
        // Each instance registers its own listener with the SDK, so a second instance would handle
        // every home change twice.
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(new FamilyHomeChangeListener() {
            @Override
            public void onHomeAdded(long homeId) {
                super.onHomeAdded(homeId);
                // A new home becomes the current one only if the SDK's data cache already has it;
                // otherwise nothing changes.
                HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
                if (home != null) {
                    shiftCurrentFamily(homeId, home.getName());
                }
            }

            @Override
            public void onHomeRemoved(long homeId) {
                super.onHomeRemoved(homeId);
                if (homeId == getCurrentHomeId()) {
                    // Clearing the stored id makes getCurrentHomeId return 0. onHomeList then
                    // reports no removal for this home and picks the first joined home.
                    prefs().edit().remove(userKey()).apply();
                    requestCurrentFamilyInfo(null);
                }
            }

            @Override
            public void onHomeInfoChanged(long homeId) {
                // Only changes to the current home reach observers, and only the Ex2 subtype hears
                // them; the name is read fresh from the cache.
                if (homeId == getCurrentHomeId()) {
                    for (OnFamilyChangeObserver observer : observers) {
                        if (observer instanceof OnFamilyChangeExObserver2) {
                            ((OnFamilyChangeExObserver2) observer).onFamilyNameChanged(getCurrentHomeName());
                            ((OnFamilyChangeExObserver2) observer).onFamilyDetailChanged();
                        }
                    }
                }
            }

            @Override
            public void onHomeInvite(long homeId, String homeName) {
            }
        });
    }

    private SharedPreferences prefs() {
        return ServiceLocator.getContext().getSharedPreferences("family_service", Context.MODE_PRIVATE);
    }

    private String userKey() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return "current_home_" + (user == null ? "" : user.getUid());
    }

    @Override
    public long getCurrentHomeId() {
        // Returns 0 when nothing is stored for this user.
        return prefs().getLong(userKey(), 0L);
    }

    @Override
    public String getCurrentHomeName() {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
        // Returns an empty name when there is no current home or the cache lacks it.
        return home == null ? "" : home.getName();
    }

    @Override
    public ITuyaHome getTuyaHome() {
        long homeId = getCurrentHomeId();
        // An id of 0 gives null, and getHomeDetail turns that into an error.
        return homeId == 0 ? null : TuyaHomeSdk.newHomeInstance(homeId);
    }

    @Override
    public void shiftCurrentFamily(long homeId, String homeName) {
        // apply updates the in-memory preferences at once, so observers already read the new id.
        // The "_name" key is kept so onHomeList can still name a home the user was removed from.
        prefs().edit().putLong(userKey(), homeId).putString(userKey() + "_name", homeName).apply();
        for (OnFamilyChangeObserver observer : observers) {
            observer.onFamilyShift(homeId, homeName);
        }
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        // Registering the same observer twice has no effect.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        // A null getter just triggers a refresh; observers still hear the result.
        if (getter != null && !getters.contains(getter)) {
            getters.add(getter);
        }
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                onHomeList(homeBeans);
            }

            // On failure no getter or observer is called, so getters keep waiting for a later
            // load.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Example: the stored id is 5 and the list is home 3 (joined), home 5 (another status) and
     * home 7 (joined). Then joined is [3, 7] and current stays null. Observers get
     * onFamilyRemoved(5, stored name, false), then home 3 becomes current, observers get
     * onFamilyListLoaded([3, 7], 3), getters get 3 and detail observers get home 3.
     */
    private void onHomeList(List<HomeBean> homeBeans) {
        long kept = getCurrentHomeId();
        List<HomeBean> joined = new ArrayList<>();
        HomeBean current = null;
        for (HomeBean home : homeBeans) {
            if (home.getHomeStatus() == STATUS_JOINED) {
                joined.add(home);
                if (home.getHomeId() == kept) {
                    current = home;
                }
            }
        }
        // The kept != 0 check stops a first load, with nothing stored yet, from reporting a
        // removal.
        if (kept != 0 && current == null) {
            // the user is no longer in the kept home: removed by an administrator
            for (OnFamilyChangeObserver observer : observers) {
                if (observer instanceof OnFamilyChangeExObserver) {
                    ((OnFamilyChangeExObserver) observer).onFamilyRemoved(kept, prefs().getString(userKey() + "_name", ""), false);
                }
            }
        }
        // With no joined home the stored id is cleared. The flag passed to onNoFamily is true only
        // when a current home existed before. The return skips the getters, so they get no answer.
        if (joined.isEmpty()) {
            prefs().edit().remove(userKey()).apply();
            for (OnFamilyChangeObserver observer : observers) {
                if (observer instanceof OnFamilyChangeExObserver) {
                    ((OnFamilyChangeExObserver) observer).onNoFamily(kept != 0);
                }
            }
            return;
        }
        if (current == null) {
            // Falls back to the first joined home in the order the list came back.
            current = joined.get(0);
            shiftCurrentFamily(current.getHomeId(), current.getName());
        }
        for (OnFamilyChangeObserver observer : observers) {
            if (observer instanceof OnFamilyChangeExObserver) {
                ((OnFamilyChangeExObserver) observer).onFamilyListLoaded(joined, current);
            }
        }
        for (OnCurrentFamilyGetter getter : getters) {
            getter.onGetCurrentFamily(current.getHomeId(), current.getName());
        }
        // Although detailObservers is declared further down, it is initialized before the
        // constructor body runs, as every field initializer is, so it is never null here.
        for (OnFamilyDetailExObserver observer : detailObservers) {
            observer.onHomeChanged(current);
        }
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        getters.remove(getter);
    }

    @Override
    public void getHomeDetail(final ITuyaHomeResultCallback callback, final boolean notifyObservers) {
        ITuyaHome home = getTuyaHome();
        if (home == null) {
            // Fails at once with code "HOME_NOT_EXISTS" and makes no request.
            callback.onError("HOME_NOT_EXISTS", "There is no current home");
            return;
        }
        home.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The caller's callback runs first; observers are told only when notifyObservers
                // is true, and never on error.
                callback.onSuccess(bean);
                if (notifyObservers) {
                    for (OnFamilyDetailExObserver observer : detailObservers) {
                        observer.onHomeDetailChanged(bean);
                    }
                    for (OnFamilyChangeObserver observer : observers) {
                        if (observer instanceof OnFamilyChangeExObserver2) {
                            ((OnFamilyChangeExObserver2) observer).onFamilyDetailChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        // Looks the device up in the SDK's cached data and returns whatever room the cache holds.
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        return TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
    }

    @Override
    public void dismissHome(long homeId, IResultCallback callback) {
        // Wrapped by gone, so dismissing the current home moves the user to another joined home.
        TuyaHomeSdk.newHomeInstance(homeId).dismissHome(gone(homeId, callback));
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        // The callback is passed straight through and the current home is left as it is.
        TuyaHomeSdk.getMemberInstance().removeMember(homeId, memberId, callback);
    }

    @Override
    public void leaveHome(long homeId, long memberId, IResultCallback callback) {
        // Wrapped by gone, just like dismissHome.
        TuyaHomeSdk.getMemberInstance().leaveHome(homeId, memberId, gone(homeId, callback));
    }

    @Override
    public void processInvitation(final long homeId, final boolean accept, final IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().processInvitation(homeId, accept, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // An accepted home becomes the current one at once, with an empty name if the
                // cache does not have it yet.
                if (accept) {
                    HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
                    shiftCurrentFamily(homeId, home == null ? "" : home.getName());
                }
                // The shift happens before onSuccess, so the caller already sees the new current
                // home.
                callback.onSuccess();
            }
        });
    }

    /** After the user's home went away: the next joined home becomes the current one, or none is left. */
    private IResultCallback gone(final long homeId, final IResultCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // The caller hears success first. The stored id is cleared and the list reloaded
                // only when the home that went away is the current one.
                callback.onSuccess();
                if (homeId == getCurrentHomeId()) {
                    prefs().edit().remove(userKey()).apply();
                    requestCurrentFamilyInfo(null);
                }
            }
        };
    }

    // ---- the observers of the current home's detail ----

    private final List<OnFamilyDetailExObserver> detailObservers = new CopyOnWriteArrayList<>();

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        // Registering the same detail observer twice has no effect.
        if (!detailObservers.contains(observer)) {
            detailObservers.add(observer);
        }
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        detailObservers.remove(observer);
    }
}
