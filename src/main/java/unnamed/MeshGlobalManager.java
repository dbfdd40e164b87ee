/*
 * Singleton that ties mesh background work to the current family. A family shift cancels all
 * downloads and stops the mesh group manager, while a home or home-detail change refreshes both.
 * Family observers and activity lifecycle callbacks are added and removed by separate paired
 * calls, which callers match themselves.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Mesh相关全局管理类
 */
public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {
    /**
     * The holder class defers creating the shared instance until getInstance first runs. The
     * constructor is still public, so other instances can be made.
     */
    private static class SingletonHolder {
        private static MeshGlobalManager instance = new MeshGlobalManager();
    }

    private AbsFamilyService familyService;

    public MeshGlobalManager() {
        // The service lookup may return null; registerObservers and unregisterObservers then do
        // nothing.
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
    }

    public static MeshGlobalManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A single observer object is kept, so unregisterLifecycleCallbacks removes the same object
     * that registerLifecycleCallbacks added.
     */
    private MeshCrossActivityLifecycleObserver meshLifecycleObserver = new MeshCrossActivityLifecycleObserver();

    @Override
    public void onFamilyShift(long familyId, String familyName) {
        L.d("MeshGlobalManager", "home change  familyId :" + familyId);
        // A shift only stops work; the refresh comes later, through onHomeChanged or
        // onHomeDetailChanged.
        DownloadTaskManager.getInstance().cancelAll();
        MeshGroupManager.getInstance().stop();
    }


    @Override
    public void onHomeChanged(HomeBean homeBean) {
        L.d("MeshGlobalManager", "home change2  familyId :" + homeBean.getHomeId());
        DownloadTaskManager.getInstance().refresh();
        MeshGroupManager.getInstance().refresh();
    }

    @Override
    public void onHomeDetailChanged(HomeBean homeBean) {
        L.d("MeshGlobalManager", "home change3  familyId :" + homeBean.getHomeId());
        DownloadTaskManager.getInstance().refresh();
        MeshGroupManager.getInstance().refresh();
    }

    public void registerObservers() {
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(this);
            familyService.registerFamilyDetailObserver(this);
        }
    }

    public void unregisterObservers() {
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(this);
            familyService.unregisterFamilyDetailObserver(this);
        }
    }

    public void registerLifecycleCallbacks() {
        ServiceLocator.getApplication().registerActivityLifecycleCallbacks(meshLifecycleObserver);
    }

    public void unregisterLifecycleCallbacks() {
        ServiceLocator.getApplication().unregisterActivityLifecycleCallbacks(meshLifecycleObserver);
    }
}
