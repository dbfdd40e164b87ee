/*
 * Builds and holds the list of conditions a scene page can pick from: either the data points of
 * one device or the weather conditions of the current home, each fetched from the cloud. Both
 * loadDevice and loadWeather clear and refill the same shared list, so only the last load that
 * succeeded is kept. Each entry's id is its position in that list. Success is reported with code 2
 * and the list, failure with code 1 and the server's error. The page then reads entries back by id
 * and writes the user's choice into them with updateChosenValue.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The conditions a scene can have: a device's dps (a bool or enum dp can also "last for" a time) or the weather.
 */
public class ConditionListModel extends BaseModel implements IConditionListModel {

    private final Business business = new Business();
    /**
     * Shared by both loads and handed out live by getConditionList. Ids equal indexes because
     * every entry gets conditions.size() just before it is added.
     */
    private final List<ConditionBeanWrapper> conditions = new ArrayList<>();

    public ConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public ConditionBeanWrapper getConditionById(int id) {
        // Linear search by id. With ids 0 to n-1 set by position, id 2 finds the third entry, and
        // an id from an earlier, longer list that lies past the new list's end gives null.
        for (ConditionBeanWrapper wrapper : conditions) {
            if (wrapper.getId() == id) {
                return wrapper;
            }
        }
        return null;
    }

    @Override
    public List<ConditionBeanWrapper> getConditionList() {
        return conditions;
    }

    @Override
    public boolean updateChosenValue(ConditionBeanWrapper chosen) {
        // Copies the user's choice onto the stored entry with the same id rather than replacing
        // it, so the list keeps its own name, type, operators and range. Returns false when no
        // entry has that id.
        ConditionBeanWrapper wrapper = getConditionById(chosen.getId());
        if (wrapper == null) {
            return false;
        }
        wrapper.setChooseKey(chosen.getChooseKey());
        wrapper.setChoosedOperator(chosen.getChoosedOperator());
        // An empty chosen range text is replaced with the text FuncListBasePresenter.valueText
        // builds from the chosen entry.
        wrapper.setChooseRangeValue(android.text.TextUtils.isEmpty(chosen.getChooseRangeValue())
                ? FuncListBasePresenter.valueText(chosen) : chosen.getChooseRangeValue());
        wrapper.setExtraInfo(chosen.getExtraInfo());
        wrapper.setEntityId(chosen.getEntityId());
        wrapper.setEntityName(chosen.getEntityName());
        return true;
    }

    @Override
    public void loadDevice(final String devId) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.function.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // Asks only for the device's functions that can serve as conditions.
        params.putPostData("conditions", true);
        business.asyncArrayList(params, FunctionListBean.class, new Business.ResultListener<ArrayList<FunctionListBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FunctionListBean> result, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FunctionListBean> result, String apiName) {
                // The device comes from the SDK's local data by devId and may be null; wrap then
                // leaves the entity id, name and icon null.
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // Cleared only on success, so a failed request leaves the previous list in place.
                conditions.clear();
                for (FunctionListBean function : result) {
                    for (FunctionDataPoint point : function.getDataPoints()) {
                        // One condition per data point, flattened across all functions: two
                        // functions with 2 and 3 points give ids 0 to 4.
                        conditions.add(wrap(device, function, point));
                    }
                }
                resultSuccess(2, conditions);
            }
        });
    }

    private ConditionBeanWrapper wrap(DeviceBean device, FunctionListBean function, FunctionDataPoint point) {
        ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
        // Must run before the entry is added, since the id is the current list size.
        wrapper.setId(conditions.size());
        wrapper.setName(function.getFunctionName());
        wrapper.setType(point.getType());
        wrapper.setDpId(point.getDpId());
        wrapper.setEntityType(1);
        wrapper.setEntityId(device == null ? null : device.getDevId());
        wrapper.setEntityName(device == null ? null : device.getName());
        // The dp id as text, so dp 1 gives "1".
        wrapper.setEntitySubId(String.valueOf(point.getDpId()));
        wrapper.setIconUrl(device == null ? null : device.getIconUrl());
        wrapper.setValueSceheamData(point.getValueSceheamData());
        if (point.getValueSceheamData() != null && point.getValueSceheamData().getUnit() != null) {
            wrapper.setValueUnit(point.getValueSceheamData().getUnit());
        }
        // Value dps offer three comparisons and none is preselected. Every other type offers only
        // "==", already chosen, plus the keys and labels of its tasks.
        if ("value".equals(point.getType())) {
            wrapper.setOperators(Arrays.asList("<", "==", ">"));
        } else {
            wrapper.setOperators(Arrays.asList("=="));
            wrapper.setChoosedOperator("==");
            List<Object> keys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Map.Entry<Object, String> task : point.getTasks().entrySet()) {
                // For bool dps the key is turned into a Boolean through its text, so "true" or
                // true gives true and any other key gives false. Other types keep their keys as
                // they are.
                keys.add("bool".equals(point.getType()) ? Boolean.valueOf(String.valueOf(task.getKey())) : task.getKey());
                values.add(task.getValue());
            }
            wrapper.setRangeKeys(keys);
            wrapper.setRangeValues(values);
            // Each non-value condition carries a duration extra of at most 3600 seconds, the "last
            // for" time.
            ConditionExtraInfoBean duration = new ConditionExtraInfoBean();
            duration.setCalType("duration");
            duration.setMaxSeconds(3600);
            wrapper.setExtraInfo(duration);
        }
        return wrapper;
    }

    @Override
    public void loadWeather() {
        ApiParams params = new ApiParams("tuya.m.linkage.condition.weather.list", "1.0");
        params.setSessionRequire(true);
        // The weather list is per home, taken from the current home id.
        params.putPostData("gid", FamilyHelper.getInstance().getCurrentHomeId());
        business.asyncArrayList(params, ConditionBeanWrapper.class, new Business.ResultListener<ArrayList<ConditionBeanWrapper>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<ConditionBeanWrapper> result, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<ConditionBeanWrapper> result, String apiName) {
                conditions.clear();
                for (ConditionBeanWrapper wrapper : result) {
                    // Server entries are renumbered by position, replacing whatever id they came
                    // with.
                    wrapper.setId(conditions.size());
                    // An entity type of 0 from the server is stored as 3; other types are kept.
                    wrapper.setEntityType(wrapper.getEntityType() == 0 ? 3 : wrapper.getEntityType());
                    if (!"value".equals(wrapper.getType())) {
                        wrapper.setChoosedOperator("==");
                    }
                    conditions.add(wrapper);
                }
                resultSuccess(2, conditions);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes teardown on to the Business shared by both requests.
        business.onDestroy();
    }
}
