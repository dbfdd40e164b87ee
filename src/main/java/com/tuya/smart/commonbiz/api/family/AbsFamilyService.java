package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The user's current home, kept per user: who asks for it, who observes its changes, and the home operations that
 * change it (dismiss, remove a member, leave, answer an invitation).
 */
public abstract class AbsFamilyService {

    /**
     * Name and id of the same current home, as shiftCurrentFamily last set them.
     */
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract ITuyaHome getTuyaHome();

    /** Makes a joined home the current one and tells the observers. */
    public abstract void shiftCurrentFamily(long homeId, String homeName);

    /**
     * OnFamilyChangeExObserver and OnFamilyChangeExObserver2 extend this type, so they register
     * here as well.
     */
    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    /** Reads the home list; the getter gets the current home (the kept one, else the first joined one). */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /**
     * Takes the same getter that was passed to requestCurrentFamilyInfo.
     */
    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /** The current home's detail; notifyObservers also tells the observers that it changed. */
    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean notifyObservers);

    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);

    /** Accepts (the home becomes the current one) or refuses an invitation. */
    public abstract void processInvitation(long homeId, boolean accept, IResultCallback callback);

    /** The observers of the current home's detail. */
    public abstract void registerFamilyDetailObserver(OnFamilyDetailExObserver observer);

    /**
     * Detail observers are a type apart, kept separate from the shift observers.
     */
    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailExObserver observer);
}
