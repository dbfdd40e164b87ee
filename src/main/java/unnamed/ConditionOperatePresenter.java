/*
 * Drives the page where a scene condition's value is picked, either from a ConditionBeanWrapper
 * passed as JSON in the intent or, when none is passed (task mode), from a SceneCondition loaded
 * through the model, whose result arrives in handleMessage. Both paths set conditionBean and
 * actionBean, which then feed the number picker, operator list and location row. For location
 * conditions (entity type 3) the city is looked up by LocationHelper from coordinates taken from
 * the SDK, the event bus or a map screen, or comes from a city picker event, and
 * validatePlaceListResult writes it back into conditionBean. onConfirm checks the entity id, city
 * and chosen operator before passing on to the base presenter.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.LocationEventModel;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

public class ConditionOperatePresenter extends OperateListPresenter implements ScenePageCloseEvent, LocationUpdateEvent, PlaceChooseEvent {
    /**
     * Built with this presenter's mHandler and released in onDestroy.
     */
    private final LocationHelper locationHelper;

    private ConditionBeanWrapper conditionBean;
    /**
     * Set only by a map result in onActivityResult and never cleared here; while it holds a city
     * name, that name overrides the city of every later place result, picker events included.
     */
    private PlaceFacadeBean placeBean;

    public ConditionOperatePresenter(Activity activity, IOperateListView iView) {
        super(activity, iView);
        locationHelper = new LocationHelper(this.activity, mHandler);
        // Registered here and unregistered in onDestroy, so each instance needs a matching
        // onDestroy to stop receiving events.
        TuyaSdk.getEventBus().register(this);
        // In updateView, taskMode is false only when conditionBean was parsed from the intent, so
        // refreshLocation, which reads conditionBean, runs here only in that case; in task mode it
        // runs later from handleMessage.
        if (!taskMode) {
            refreshLocation();
        }
    }

    @Override
    protected void updateView() {
        String data = activity.getIntent().getStringExtra("extra_operate_data");
        conditionBean = JSONObject.parseObject(data, ConditionBeanWrapper.class);
        percent = activity.getIntent().getBooleanExtra("extra_operate_percent", false);
        percentOne = activity.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        tempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // No wrapper in the intent means task mode: the condition is loaded through the model and
        // conditionBean stays null until handleMessage receives the result.
        if (conditionBean == null) {
            taskMode = true;
            String taskData = activity.getIntent().getStringExtra("extra_task_data");
            condition = JSONObject.parseObject(taskData, SceneCondition.class);
            deviceId = activity.getIntent().getStringExtra("devId");
            if (TextUtils.isEmpty(deviceId)) {
                model.loadCondition(condition);
            } else {
                model.loadDeviceCondition(condition, deviceId);
            }
        } else {
            taskMode = false;
            actionBean = conditionBean;
            chooseKey = conditionBean.getChooseKey();
        }
    }

    private void refreshLocation() {
        // Only entity type 3 shows the location row; an empty entity id means no city is stored
        // yet, so one is looked up from the SDK's current coordinates, otherwise the stored name
        // is shown as is.
        if (conditionBean.getEntityType() == 3) {
            view.showLocation();
            if (TextUtils.isEmpty(conditionBean.getEntityId())) {
                String lng = TuyaSdk.getLongitude();
                String lat = TuyaSdk.getLatitude();
                locationHelper.getPlaceByLocation(lng, lat);
            } else {
                view.setLocationCityName(conditionBean.getEntityName());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // Code 40001 carries the loaded wrapper in the Result object; a null wrapper still
            // clears actionBean but skips the view setup and location refresh.
            case 40001:
                result = (Result) msg.obj;
                conditionBean = (ConditionBeanWrapper) result.getObj();
                actionBean = conditionBean;
                if (conditionBean != null) {
                    chooseKey = conditionBean.getChooseKey();
                    setupOperateView();
                    refreshLocation();
                }
                break;
            case 40002:
                result = (Result) msg.obj;
                if (result != null && !TextUtils.isEmpty(result.getError())) {
                    view.showToast(result.getError());
                }
                break;
            case 2:
            case 5:
                // Both codes carry a PlaceFacadeBean in the Result object and are stored the same
                // way as a city picker event.
                validatePlaceListResult((PlaceFacadeBean) ((Result) msg.obj).getObj());
                break;
            case 1:
            case 6:
                view.showToast(((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base handler.
        return super.handleMessage(msg);

    }

    @Override
    protected void hideFinishMenuItem() {
        // Location conditions keep the finish menu item, because a tap on an item does not confirm
        // them (see onItemClick).
        if (conditionBean.getEntityType() != 3)
            super.hideFinishMenuItem();
    }

    @Override
    public void onItemClick(OperateBean data) {
        // Virtual operates open the duration screen; other taps confirm, post the code event and
        // close at once, except for location conditions, where a tap alone does nothing.
        if (data.isVirtualOperate()) {
            openTimeWindow(data);
        } else {
            if (conditionBean.getEntityType() != 3) {
                onConfirm();
                SceneEventDispatcher.postCodeEvent();
                view.finishActivity();
            }
        }
    }

    @Override
    protected void setupNumPicker() {
        valueMode = true;
        ValueSchemaBean bean = conditionBean.getValueSceheamData();
        if (bean != null) {
            unit = bean.getUnit();
            view.showNumPicker(bean.getMax(), bean.getMin(), bean.getStep(), bean.getScale());
            // With no chosen key yet, the minimum becomes the default so the parse below has a
            // number to read.
            if (conditionBean.getChooseKey() == null) {
                conditionBean.setChooseKey(bean.getMin());
            }
        }

        List<String> operateList = conditionBean.getOperators();

        if (conditionBean.getOperators() != null) {
            view.showOperateList(conditionBean.getOperators());
        }
        // The key is parsed through its string form, so it must hold a whole number; e.g. a key of
        // 25 gives "25" and then 25.
        int index = Integer.parseInt(String.valueOf(conditionBean.getChooseKey()));
        view.setNumPikerDefaultValue(index);


        String operate = conditionBean.getChoosedOperator();
        if (operate != null && operateList != null) {
            int size = operateList.size();
            // Selects the picker row whose operator equals the saved one; with operators ["<",
            // "==", ">"] and ">" saved, row 2 is selected, and if an operator appears twice the
            // last match wins.
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(operateList.get(i), operate)) {
                    view.setOperatePickerDefaultValue(i);
                }
            }
        }
    }

    @Override
    protected void buildChooseList() {
        super.buildChooseList();
        // Each rebuild of the choose list resets the chosen operator to "==", overwriting any
        // earlier choice.
        conditionBean.setChoosedOperator("==");
    }

    @Override
    public void onConfirm() {
        // Confirmation is silently ignored while no entity id is set, e.g. a location whose city
        // has not been resolved, and for location conditions while the activity reports an empty
        // city.
        if (TextUtils.isEmpty(conditionBean.getEntityId())) {
            return;
        }
        if (conditionBean.getEntityType() == 3) {
            if (activity instanceof ConditionOperateListActivity) {
                if (((ConditionOperateListActivity) activity).isCityEmpty()) {
                    return;
                }
            }
        }
        // In value mode the operator is taken from the picker row index, which must lie within the
        // operators list.
        if (valueMode) {
            int index = view.getOperater();
            if (conditionBean.getOperators() != null && conditionBean.getOperators().size() > 0) {
                conditionBean.setChoosedOperator(conditionBean.getOperators().get(index));
            }
        }
        super.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHelper.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(PlaceChooseEventModel event) {
        validatePlaceListResult(event.getBean());
    }

    /**
     * Stores the resolved place in conditionBean: the entity id is getCityId as text, and the
     * entity name and extra-info city name come from the possibly overridden city; extra info is
     * created on first use with the current temperature unit.
     */
    private void validatePlaceListResult(PlaceFacadeBean placeFacadeBean) {
        if (placeBean != null && !TextUtils.isEmpty(placeBean.getCity())) {
            placeFacadeBean.setCity(placeBean.getCity());
        }
        conditionBean.setEntityId(String.valueOf(placeFacadeBean.getCityId()));
        conditionBean.setEntityName(placeFacadeBean.getCity());
        if (conditionBean.getExtraInfo() == null) {
            ConditionExtraInfoBean bean = new ConditionExtraInfoBean();
            bean.setTempUnit(TempUnitUtils.getTempUnit());
            conditionBean.setExtraInfo(bean);
        }
        conditionBean.getExtraInfo().setCityName(placeFacadeBean.getCity());
        view.setLocationCityName(placeFacadeBean);
    }


    @Override
    public void onEvent(LocationEventModel event) {
        LocationBean bean = event.getLocation();
        if (bean != null) {
            // Longitude goes first, the same lng, lat order refreshLocation uses.
            locationHelper.getPlaceByLocation(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
        }
    }

    @Override
    public void openLocationChooser() {
        Intent intent = new Intent();
        // The permission check is requested, with request code 1, before either chooser opens.
        new CheckPermissionUtils(activity).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 1);

        // The map screen opens only when the app metadata holds a non-empty geo API key and the
        // account is foreign; otherwise the city list opens, preselecting the current entity id
        // when a name is stored.
        if (!TextUtils.isEmpty(CurrentHomeHolder.getMetaData("com.google.android.geo.API_KEY", activity))
                && TuyaSdk.isForeginAccount()) {
            Bundle extra = new Bundle();
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", extra).requestCode(10001));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(conditionBean.getEntityName())) {
                intent.putExtra("intent_select_city_index", conditionBean.getEntityId());
            }
            ActivityNavigator.startIntent(activity, intent, 0, false);
        }
    }

    public void openTimeWindow(OperateBean operateBean) {
        Intent intent = new Intent(activity, ChooseTimeActivity.class);
        intent.putExtra("title", activity.getString(R.string.ty_scene_dp_duration));
        // actionBean is cast to a ConditionBeanWrapper here, the type that updateView and
        // handleMessage both assign to it.
        ConditionBeanWrapper wrapper = (ConditionBeanWrapper) actionBean;
        ConditionExtraInfoBean info = wrapper.getExtraInfo();
        if (info != null) {
            intent.putExtra("condType", info.getCalType());
            intent.putExtra("maxSeconds", info.getMaxSeconds());
            // The stored time window is passed only when the tapped key is already the chosen one;
            // this test must run before setChooseKey below, which overwrites the chosen key with
            // the tapped one.
            if (operateBean.getKey().equals(actionBean.getChooseKey())) {
                intent.putExtra("timeWindow", info.getTimeWindow());
            }
        }
        Object key = operateBean.getKey();
        actionBean.setChooseKey(key);
        intent.putExtra("conditionWraper", JSONObject.toJSONString(actionBean));
        intent.putExtra("extra_condition_temp_id", tempId);
        intent.putExtra("extra_scene_id", sceneId);
        if (condition != null) {
            intent.putExtra("extra_task_data", JSONObject.toJSONString(condition));
        }
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    public boolean isLocationEntity() {
        return conditionBean != null && conditionBean.getEntityType() == 3;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares the result code, not the request code, with 10001, the value used as the map
        // screen's request code.
        if (resultCode == 10001 && data != null) {
            double mapLat = data.getDoubleExtra("lat", 0);
            double mapLng = data.getDoubleExtra("lng", 0);
            String mapCountry = data.getStringExtra("country");
            String mapProvince = data.getStringExtra("province");
            String mapCity = data.getStringExtra("city");
            String mapAddress = data.getStringExtra("address");
            if (TextUtils.isEmpty(mapAddress)) {
                mapAddress = "";
            }
            placeBean = new PlaceFacadeBean();
            // The city name falls back from city to province to country to an empty string; e.g.
            // no city but a province gives the province name.
            if (!TextUtils.isEmpty(mapCity)) {
                placeBean.setCity(mapCity);
            } else if (!TextUtils.isEmpty(mapProvince)) {
                placeBean.setCity(mapProvince);
            } else if (!TextUtils.isEmpty(mapCountry)) {
                placeBean.setCity(mapCountry);
            } else {
                placeBean.setCity("");
            }
            placeBean.setAddress(mapAddress);
            placeBean.setProvince(mapProvince);
            // Looks up the place from the map coordinates; when a result reaches
            // validatePlaceListResult, placeBean's city name replaces the looked-up one.
            locationHelper.getPlaceByLocation("" + mapLng, "" + mapLat);
        }
    }

    @Override
    public void onEvent(SceneCodeEvent event) {
        // Any SceneCodeEvent closes this page.
        activity.finish();
    }
}
