/*
 * Model behind a device-type and gateway picker. It loads the category list and the user's history
 * from cache files and the network, finds gateways on the LAN, looks up their product info,
 * fetches an activator token and filters home devices by capability. Results go out through
 * resultSuccess and resultError with integer codes, not through return values. Each load first
 * reports the cache state, then requests fresh data, and a successful reply rewrites the
 * per-language cache file and the in-memory list. getGwInfoList only has names after
 * searchGateways has filled gwList and requestGwInfos has filled gwInfos.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuyasmart.stencil.provider.TuyaGWDetailContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class GatewayDeviceTypeModel extends BaseModel implements IDeviceTypeModel {
    /**
     * State of the cache file: 1 when it exists, 3 when it does not.
     */
    private int cacheState = -1;
    /**
     * Filled by searchDeviceTypes, or read lazily from the cache file. getDeviceTypeMaps returns
     * this same list object, so later loads change what callers already hold.
     */
    private ArrayList<Map> deviceTypeMaps = new ArrayList<>();
    private ArrayList<DeviceTypeBean> historyList = new ArrayList<>();

    /**
     * Gateways seen by the LAN search, unique by gateway id and excluding any whose id is already
     * a device in the current home.
     */
    private List<HgwBean> gwList = new ArrayList<>();
    /**
     * Part of every cache file name. Changing it means existing cache files are no longer found,
     * so the lists are fetched again.
     */
    private String cacheVersion = "2";
    private String activatorToken = "";
    protected ITuyaGwSearcher gwSearcher;
    /**
     * Filled on the first getCapability4097Devices call that finds matches, and kept until
     * onDestroy clears it.
     */
    private List<DeviceBean> capability4097Devices = new ArrayList<>();
    /**
     * Filled on the first getCapability16385Devices call that finds matches, and kept until
     * onDestroy clears it.
     */
    private List<DeviceBean> capability16385Devices = new ArrayList<>();
    /**
     * Product info from the last fetchGwInfos reply. When the request fails or the reply is empty,
     * it holds bare entries with only an id set.
     */
    private List<GwInfoBean> gwInfos = new ArrayList<>();
    /**
     * Unique product keys of the found gateways, in first-seen order. It is rebuilt by each
     * requestGwInfos call.
     */
    private List<String> productKeys = new ArrayList<>();
    @SuppressLint("TuyaBusinessDestroy")
    private DeviceTypeBusiness businessRequest = new DeviceTypeBusiness();
    /**
     * Wrapped category beans, from fetchDeviceTypes or parsed lazily from the cache file. Null
     * beans are skipped.
     */
    private List<DeviceTypeBeanWrapper> deviceTypeWrappers = new ArrayList<>();

    public GatewayDeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadDeviceTypes() {
        // Before the request, reports 102 if a cached list file exists or 1 if not. checkCacheFile
        // only yields 1 or 3, so one of the two cases always fires.
        cacheState = checkCacheFile(getDeviceTypeListPath());
        switch (cacheState) {
            case 1:
                resultSuccess(102, null);
                break;
            case 3:
                resultSuccess(1, null);
        }
        // The fetch runs in both cases. Its failure reaches resultError only when cacheState is 3,
        // that is, when no cache existed.
        fetchDeviceTypes();
    }

    @Override
    public void loadDeviceTypes(String name) {
        // Same cache report as the no-argument load, but fresh data comes from
        // searchDeviceTypes(name), which reports failure regardless of cacheState.
        cacheState = checkCacheFile(getDeviceTypeListPath());
        switch (cacheState) {
            case 1:
                resultSuccess(102, null);
                break;
            case 3:
                resultSuccess(1, null);
        }
        searchDeviceTypes(name);
    }

    @Override
    public ArrayList<Map> getDeviceTypeMaps() {
        // The in-memory list wins. The file is read only while the list is empty, so an empty
        // server reply makes every call reread the file.
        if (deviceTypeMaps != null && !deviceTypeMaps.isEmpty()) {
            return deviceTypeMaps;
        }

        String jsonString = FileUtils2.readFile(getDeviceTypeListPath());
        try {
            // Any parse exception is swallowed and leaves the list unchanged. The field itself is
            // returned, so the result can be empty but is not null.
            ArrayList list = (ArrayList<Map>) JSON.parseArray(jsonString, Map.class);
            if (list != null) {
                deviceTypeMaps.clear();
                deviceTypeMaps.addAll(list);
            }
        } catch (Exception ignore) {
        }
        return deviceTypeMaps;
    }

    @SuppressLint("JavaChineseString")
    private void fetchDeviceTypes() {
        businessRequest.fetchCategoryScheme(new Business.ResultListener<ArrayList<DeviceTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> bizResult, String apiName) {
                // Failure is reported only when the last load found no cache file. With a cache
                // present, the old data stays and the error is silent.
                if (cacheState == 3) {
                    resultError(101, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> bizResult, String apiName) {
                // cacheFile names the cache directory, not the list file, so a failed write passes
                // that whole directory to deleteFile.
                File cacheFile = new File(getCacheDirPath());
                cacheFile.mkdirs();
                // The raw reply is serialized and written before the in-memory wrappers are
                // rebuilt, even when it is null.
                byte[] result = JSON.toJSONBytes(bizResult);
                boolean saveFile = FileUtils2.writeFile(result, getDeviceTypeListPath());
                if (!saveFile) {
                    FileUtils2.deleteFile(cacheFile);
                }
                if (bizResult != null) {
                    deviceTypeWrappers.clear();
                    for (DeviceTypeBean bean : bizResult) {
                        if (bean != null) {
                            deviceTypeWrappers.add(new DeviceTypeBeanWrapper(bean));
                        }
                    }
                }
                // 102 is sent on every success, after the wrappers are rebuilt, so a reader
                // reacting to it sees the new list.
                resultSuccess(102, null);
            }
        });
    }

    @Override
    public List<DeviceTypeBeanWrapper> getDeviceTypeWrappers() {

        // Same lazy pattern as getDeviceTypeMaps: memory first, then the cache file parsed as
        // DeviceTypeBean, dropping null entries and swallowing parse errors.
        if (deviceTypeWrappers != null && !deviceTypeWrappers.isEmpty()) {
            return deviceTypeWrappers;
        }

        String jsonString = FileUtils2.readFile(getDeviceTypeListPath());
        try {
            ArrayList list = (ArrayList<DeviceTypeBean>) JSON.parseArray(jsonString, DeviceTypeBean.class);
            if (list != null) {
                deviceTypeWrappers.clear();
                for (Object bean : list) {
                    if (bean != null) {
                        deviceTypeWrappers.add(new DeviceTypeBeanWrapper((DeviceTypeBean) bean));
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return deviceTypeWrappers;
    }

    @Override
    public List<GwInfoBean> getGwInfoList() {
        // Builds one entry per found gateway. It then copies id, name and icon from the gwInfos
        // entry whose id equals the gateway's product key, turning a null icon into an empty
        // string.
        List<GwInfoBean> result = new ArrayList<>();

        if (gwList != null){
            for (HgwBean bean : gwList) {
                GwInfoBean info = new GwInfoBean();
                info.setHgwBean(bean);
                result.add(info);
            }
        }
        if (gwInfos != null) {
            for (GwInfoBean item : result) {
                for (GwInfoBean infoBean : gwInfos) {
                    if (item.getHgwBean().getProductKey().equals(infoBean.getId())) {
                        item.setId(infoBean.getId());
                        item.setName(infoBean.getName());
                        item.setIcon(infoBean.getIcon() != null ? infoBean.getIcon() : "");
                    }
                }
            }
        }
        // Groups entries by id and numbers the repeats. For example, three gateways whose name is
        // Hub become Hub, Hub2 and Hub3. Groups come out in HashMap key order, so the order of
        // groups is not stable, but within a group the order follows gwList.
        if (result.size() > 0) {
            Map<String, Integer> temp = new HashMap<>();
            Map<String, List<GwInfoBean>> tempList = new HashMap<>();
            List<GwInfoBean> lastList = new ArrayList<>();
            for (GwInfoBean bean : result) {
                if (temp.containsKey(bean.getId())) {
                    List<GwInfoBean> oldList = tempList.get(bean.getId());
                    int oldNum = temp.get(bean.getId());
                    int currentNum = oldNum + 1;
                    temp.put(bean.getId(), currentNum);
                    if (bean.getName() != null) {
                        // A null name stays null and is not numbered, though the count for that id
                        // still advances.
                        bean.setName(bean.getName() + String.valueOf(currentNum));
                    }
                    oldList.add(bean);
                    tempList.put(bean.getId(), oldList);
                } else {
                    List<GwInfoBean> hgwBeanList = new ArrayList<>();
                    temp.put(bean.getId(), 1);
                    hgwBeanList.add(bean);
                    tempList.put(bean.getId(), hgwBeanList);
                }
            }
            for (String gwKey : tempList.keySet()) {
                lastList.addAll(tempList.get(gwKey));
            }
            return lastList;
        }
        return new ArrayList<>();

    }

    @Override
    public void searchGateways() {
        startGatewaySearch();
    }

    @SuppressLint("JavaChineseString")
    private void startGatewaySearch() {
        // Each call creates a new searcher and stores it, so stopGatewaySearch and onDestroy act
        // on the most recent one.
        gwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher();
        gwSearcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean gwBean) {
                //自己已经添加的不再添加
                long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
                // The home's device list is fetched anew for every found gateway, and each device
                // id is compared with the gateway id.
                List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
                boolean isAdded = false;
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (deviceBean.getDevId().equals(gwBean.getGwId())) {
                        isAdded = true;
                        break;
                    }
                }
                if (isAdded) {
                    return;
                }
                if (gwBean != null) {
                    // A gateway whose gwId is already in gwList is dropped silently. Only a new
                    // one is stored and reported with 103 and the bean.
                    if (gwList != null) {
                        for (HgwBean aBean : gwList) {
                            if (aBean != null && aBean.getGwId()
                                    .equals(gwBean.getGwId())) {
                                return;
                            }
                        }
                        gwList.add(gwBean);
                    }
                    resultSuccess(103, gwBean);
                }
            }
        });
    }

    @Override
    public void requestGwInfos() {
        // Rebuilt from scratch on each call. Keys are collected from gwList, then passed through a
        // LinkedHashSet to drop repeats while keeping first-seen order; for example, [A, B, A]
        // becomes [A, B].
        productKeys.clear();
        if (gwList != null) {
            for (HgwBean bean : gwList) {
                productKeys.add(bean.getProductKey());
            }
            LinkedHashSet<String> hashSet = new LinkedHashSet<>(productKeys);
            productKeys.clear();
            productKeys.addAll(hashSet);
            // The callbacks read this same productKeys object through keys. A later call that
            // clears and refills it therefore also changes what a pending callback builds from.
            fetchGwInfos(productKeys);
        }
    }

    private void fetchGwInfos(final List<String> keys) {
        businessRequest.fetchProductGwInfo(keys, new Business.ResultListener<Map<String, GwInfoBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Map<String, GwInfoBean> bizResult, String apiName) {
                // On failure, gwInfos gets one id-only entry per key before 108 is reported.
                // getGwInfoList can then still match gateways by id, but it gets no names.
                gwInfos.clear();

                for (int i = 0; i < keys.size(); i++) {
                    GwInfoBean infoBean = new GwInfoBean();
                    infoBean.setId(keys.get(i));
                    gwInfos.add(infoBean);
                }
                resultError(108, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map<String, GwInfoBean> bizResult, String apiName) {
                gwInfos.clear();
                // An empty or null reply falls back to the same id-only entries. Otherwise the
                // map's values are used, and its keys are not checked against the requested ones.
                if (bizResult == null || bizResult.size() == 0) {
                    for (int i = 0; i < keys.size(); i++) {
                        GwInfoBean infoBean = new GwInfoBean();
                        infoBean.setId(keys.get(i));
                        gwInfos.add(infoBean);
                    }
                } else {
                    for (String key : bizResult.keySet()) {
                        GwInfoBean infoBean = bizResult.get(key);
                        gwInfos.add(infoBean);
                    }
                }
                // bizResult is passed along as received, even when it is null or empty.
                resultSuccess(107, bizResult);
            }
        });
    }

    @Override
    public void requestActivatorToken() {
        // The token is requested for the current home. On success it is stored in activatorToken
        // and also sent with 105.
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                activatorToken = token;
                resultSuccess(105, activatorToken);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                resultError(106, errorCode, errorMsg);
            }
        });
    }

    @Override
    public boolean hasCapability4097Devices() {
        // A non-empty cached list answers at once. Otherwise the current home's devices are
        // scanned without filling the cache, which only getCapability4097Devices does.
        if (capability4097Devices != null && capability4097Devices.size() > 0) {
            return true;
        }
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : deviceBeans) {
            // getProductBean is dereferenced for every device, so this scan expects each device in
            // the home to carry a product bean.
            if (deviceBean.getProductBean().getCapability() == 4097) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasCapability16385Devices() {
        // Same rule as hasCapability4097Devices, but for 16385: the cache answers first, then a
        // scan that does not fill the cache.
        if (capability16385Devices != null && capability16385Devices.size() > 0) {
            return true;
        }
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getProductBean().getCapability() == 16385) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<DeviceBean> getCapability16385Devices() {
        // The cache is filled only while it is empty. Devices added to the home later stay out
        // until onDestroy clears it, and a scan that finds nothing leaves it empty, so the next
        // call scans again.
        if (capability16385Devices != null && capability16385Devices.size() > 0) {
            return capability16385Devices;
        }
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getProductBean().getCapability() == 16385) {
                capability16385Devices.add(deviceBean);
            }
        }
        return capability16385Devices;
    }

    @Override
    public List<DeviceBean> getCapability4097Devices() {
        // Same fill-once rule as getCapability16385Devices, matching capability 4097 instead.
        if (capability4097Devices != null && capability4097Devices.size() > 0) {
            return capability4097Devices;
        }
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getProductBean().getCapability() == 4097) {
                capability4097Devices.add(deviceBean);
            }
        }
        return capability4097Devices;
    }

    private String getCacheDirPath() {
        // Folder under the app cache directory, ending in a separator so that file names can be
        // appended directly.
        return CacheDirectory.getCacheDir() + TuyaGWDetailContentProvider.CACHE_FOLDER + File.separator;
    }

    private String getDeviceTypeListPath() {
        // The name joins a fixed prefix, cacheVersion and the app language, so each language keeps
        // its own file; with cacheVersion 2 the name is all_device_type_list2 followed by the
        // language.
        String filePath = getCacheDirPath()
                + "all_device_type_list"
                + cacheVersion
                + TyCommonUtil.getLang(mContext);
        return filePath;
    }

    private String getDeviceHistoryListPath() {
        // Same naming scheme as the type list, with its own prefix, so history and types never
        // share a file.
        String filePath = getCacheDirPath()
                + "all_device_history_list"
                + cacheVersion
                + TyCommonUtil.getLang(mContext);
        return filePath;
    }

    /**
     * Only existence is checked, so an empty or unparsable file still counts as cached. A
     * directory at the path would count too.
     */
    private int checkCacheFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return 1;
        }
        return 3;
    }

    public void searchDeviceTypes(String name) {
        businessRequest.fetchCategoryByParent(name, new Business.ResultListener<ArrayList<Map>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<Map> bizResult, String apiName) {
                resultError(101, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<Map> bizResult, String apiName) {

                // A null reply leaves the old maps in place, but it is still serialized and
                // written to the cache below.
                if (bizResult != null) {
                    deviceTypeMaps.clear();
                    deviceTypeMaps.addAll(bizResult);
                }

                // The file is checked before the write below. 102 goes out here only when no file
                // existed yet, because loadDeviceTypes(name) already sent 102 when one did.
                if (3 == checkCacheFile(getDeviceTypeListPath())) {
                    resultSuccess(102, null);
                }
                File cacheFile = new File(getCacheDirPath());
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                byte[] result = JSON.toJSONBytes(bizResult);
                // The maps are written to the same path that fetchDeviceTypes uses, so
                // getDeviceTypeWrappers may later parse this reply as DeviceTypeBean.
                boolean saveFile = FileUtils2.writeFile(result, getDeviceTypeListPath());
                if (!saveFile) {
                    FileUtils2.deleteFile(cacheFile);
                }

                // The full-page loader is dismissed only on success; the failure path leaves it
                // showing.
                if (LoadingDialogs.isFullPageLoadingShowing()) {
                    LoadingDialogs.dismissFullPageLoading();
                }
            }

        });
    }

    public void fetchHistoryList() {
        businessRequest.fetchUserCategoryRecords(new Business.ResultListener<ArrayList<DeviceTypeBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> bizResult, String apiName) {
                // Failure is reported with 110 whatever the history cache state is.
                resultError(110, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> bizResult, String apiName) {

                File cacheFile = new File(getCacheDirPath());
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                byte[] result = JSON.toJSONBytes(bizResult);
                // The history goes to its own file before the in-memory list is replaced. A failed
                // write passes the whole cache directory to deleteFile.
                boolean saveFile = FileUtils2.writeFile(result, getDeviceHistoryListPath());
                if (!saveFile) {
                    FileUtils2.deleteFile(cacheFile);
                }
                if (bizResult != null) {
                    historyList.clear();
                    historyList.addAll(bizResult);
                }
                resultSuccess(109, null);

                // The full-page loader is closed here only when the type-list cache file also
                // exists.
                if (1 == checkCacheFile(getDeviceTypeListPath()) && LoadingDialogs.isFullPageLoadingShowing()) {
                    LoadingDialogs.dismissFullPageLoading();
                }
            }

        });
    }


    @Override
    public void loadHistoryList() {
        // Same pattern as loadDeviceTypes but with the history file: 109 if it is cached, 1 if
        // not, then a fetch that always runs.
        int historyCacheState = checkCacheFile(getDeviceHistoryListPath());
        switch (historyCacheState) {
            case 1:
                resultSuccess(109, null);
                break;
            case 3:
                resultSuccess(1, null);
                break;
        }
        fetchHistoryList();
    }

    @Override
    public ArrayList<DeviceTypeBean> getHistoryList() {
        // Memory first, then the history cache file. Parse errors are swallowed and leave the list
        // unchanged.
        if (historyList != null && !historyList.isEmpty()) {
            return historyList;
        }

        String jsonString = FileUtils2.readFile(getDeviceHistoryListPath());
        try {
            ArrayList list = (ArrayList<DeviceTypeBean>) JSON.parseArray(jsonString, DeviceTypeBean.class);
            if (list != null) {
                historyList.clear();
                historyList.addAll(list);
            }
        } catch (Exception ignore) {
        }
        return historyList;
    }

    @Override
    public void onDestroy() {
        // Releases the business request object, clears both capability caches so the next query
        // rescans, and unregisters the listener of the last searcher. gwList, gwInfos and the
        // loaded lists are kept.
        businessRequest.onDestroy();
        capability4097Devices.clear();
        capability16385Devices.clear();

        if (gwSearcher != null) {
            gwSearcher.unRegisterGwSearchListener();
        }
    }

    /** Stops listening for gateways on the LAN (searchGateways starts it again). */
    @Override
    public void stopGatewaySearch() {
        // Only the listener is removed; gwList keeps the gateways found so far.
        if (gwSearcher != null) {
            gwSearcher.unRegisterGwSearchListener();
        }
    }
}
