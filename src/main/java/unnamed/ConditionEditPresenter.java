/*
 * Edits one scene condition for a device or weather entity and saves it. initFromIntent chooses
 * the mode from the intent extras. A new condition arrives as a ready ConditionBeanWrapper. An
 * edited one arrives as a SceneCondition, and an operate model is asked to load its wrapper, which
 * handleMessage then stores. Both paths end in setupValueCondition, which fills the value view.
 * For weather, the city can come from a location lookup, a PlaceChooseActivity event or a map
 * result, and applyPlace records it in sdkPlaceFacade. onValueConfirmed turns the chosen operator
 * and value into a SceneCondition, saves it through SceneManager and closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.LocationEventModel;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;
import java.util.Map;

public class ConditionEditPresenter extends BasePresenter implements LocationUpdateEvent, PlaceChooseEvent {

    private IConditionValueOperatorView valueView;
    private String sceneId;
    private boolean isEdit;
    private LocationHelper locationPresenter;
    private IOperateListModel operateModel;
    private String devId;
    private Activity activity;
    private ConditionBeanWrapper conditionBean;
    private SceneCondition sceneCondition;
    /**
     * Stays -1 unless the intent is in edit mode and carries a temp id; it is passed unchanged to
     * saveCondition.
     */
    private int conditionTempId = -1;
    /**
     * Set only by the map result in onActivityResult; its city name then overrides the name of
     * every place later passed to applyPlace.
     */
    private PlaceFacadeBean selectedPlace;
    /**
     * Null until applyPlace runs; onValueConfirmed rejects a weather condition while this is null
     * and the wrapper has no entity id.
     */
    private com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean sdkPlaceFacade;
    /**
     * Created only for conditions of type "value"; onValueConfirmed reads its percent and
     * countdown flags.
     */
    private ShowValueBean showValueBean;

    /**
     * The context is cast, so it must be an Activity; the event bus registration made here is
     * undone in onDestroy.
     */
    public ConditionEditPresenter(Context context, IConditionValueOperatorView view) {
        this.activity = (Activity) context;
        this.valueView = view;
        initFromIntent();
        TuyaSdk.getEventBus().register(this);
    }

    private void initFromIntent() {
        isEdit = activity.getIntent().getBooleanExtra("extra_is_edit", false);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // In edit mode the wrapper is not set here; conditionBean stays null until handleMessage
        // receives result 40001 on mHandler, which the model was given.
        if (isEdit) {
            operateModel = new OperateListModel(activity, mHandler);
            conditionTempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
            String opData = activity.getIntent().getStringExtra("extra_operate_data");
            sceneCondition = JSONObject.parseObject(opData, SceneCondition.class);
            // Entity type 1 is a device, which also needs the "devId" extra; type 3 is weather;
            // other types load nothing.
            if (sceneCondition.getEntityType() == 1) {
                devId = activity.getIntent().getStringExtra("devId");
                operateModel.loadDeviceCondition(sceneCondition, devId);
            } else if (sceneCondition.getEntityType() == 3) {
                operateModel.loadCondition(sceneCondition);
            }
        } else {
            // A new condition's wrapper comes whole in the extra, so the title and value view are
            // set up at once.
            String data = activity.getIntent().getStringExtra("extra_operate_data");
            conditionBean = JSONObject.parseObject(data, ConditionBeanWrapper.class);
            valueView.setToolBarTitle(conditionBean.getName());
            if (conditionBean.getEntityType() == 3) {//天气
                initLocation();
            } else if (conditionBean.getEntityType() == 1) {//设备
                // devId must be set before setupValueCondition, which uses it to look up the
                // device schema.
                devId = conditionBean.getEntityId();
            }
            setupValueCondition();
        }
    }

    /**
     * Shows the operator picker only when there are two or more operators, then builds the value
     * picker from the schema's max, min, scale, step and unit. The start value is the chosen key,
     * or the minimum when none is set; for example min 0 and no choice gives 0.
     */
    private void setupValueCondition() {
        List<String> operators = conditionBean.getOperators();
        if (operators != null && operators.size() > 1) {
            valueView.showOperatorsView(operators, conditionBean.getChoosedOperator());
        }

        if (TextUtils.equals(conditionBean.getType(), "value")) {
            showValueBean = new ShowValueBean();
            showValueBean.setMaxValue(conditionBean.getValueSceheamData().getMax());
            showValueBean.setMinValue(conditionBean.getValueSceheamData().getMin());
            showValueBean.setScale(conditionBean.getValueSceheamData().getScale());
            showValueBean.setStep(conditionBean.getValueSceheamData().getStep());
            showValueBean.setUnit(conditionBean.getValueSceheamData().getUnit());
            if (conditionBean.getChooseKey() != null) {
                // The cast requires the stored choice to be an Integer; any other boxed type
                // throws ClassCastException.
                showValueBean.setCurrentValue((Integer) conditionBean.getChooseKey());
            } else {
                showValueBean.setCurrentValue(conditionBean.getValueSceheamData().getMin());
            }
            // Input type and style are set only for a known device; the type checks run in order
            // and the first match wins (int 1, float 2, percent 4, percent1 8), while style (16 or
            // 32) is chosen separately.
            if (!TextUtils.isEmpty(devId)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    Map<String, SchemaExt> schemaMap = CurrentHomeHolder.getSchemaExtMap(deviceBean);
                    if (CurrentHomeHolder.isIntInput(schemaMap, conditionBean.getDpId() + "")) {
                        showValueBean.setIntputType(1);
                    } else if (CurrentHomeHolder.isFloatInput(schemaMap, conditionBean.getDpId() + "")) {
                        showValueBean.setIntputType(2);
                    } else if (PercentUtils.isPercentInput(schemaMap, conditionBean.getDpId() + "")) {
                        showValueBean.setIntputType(4);
                    } else if (PercentUtils.isPercent1Input(schemaMap, conditionBean.getDpId() + "")) {
                        showValueBean.setIntputType(8);
                    }

                    if (CurrentHomeHolder.isCompactStyle(schemaMap, conditionBean.getDpId() + "")) {
                        showValueBean.setInputStyle(16);
                    } else if (CurrentHomeHolder.isWideStyle(schemaMap, conditionBean.getDpId() + "")) {
                        showValueBean.setInputStyle(32);
                    }
                }
            }
            valueView.showValueTypeView(showValueBean);
            if (showValueBean.isShowDisplay()) {
                valueView.showDisplayDataView();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40001:
                Result result = (Result) msg.obj;
                // The field is replaced even by a null result, in which case the view is left
                // untouched.
                conditionBean = (ConditionBeanWrapper) result.getObj();
                if (conditionBean != null) {
                    valueView.setToolBarTitle(conditionBean.getName());
                    if (conditionBean.getEntityType() == 3) {
                        initLocation();
                    }
                    setupValueCondition();
                }
                break;
            case 40002:
                Result nowResult = (Result) msg.obj;
                // Shows the error text only when the result carries one; an empty error shows
                // nothing.
                if (nowResult != null && !TextUtils.isEmpty(nowResult.getError())) {
                    ToastUtils.showToast(activity, nowResult.getError());
                }
                break;
            case 2:
                Result result1 = (Result) msg.obj;
                // The result object is cast to the stencil PlaceFacadeBean and applied as the
                // weather city.
                applyPlace((PlaceFacadeBean) result1.getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Without a stored city id, the helper looks up a place from the SDK's current longitude and
     * latitude; otherwise the stored city name is shown as is.
     */
    private void initLocation() {
        locationPresenter = new LocationHelper(activity, mHandler);
        valueView.showLocationView();
        if (TextUtils.isEmpty(conditionBean.getEntityId())) {
            locationPresenter.getPlaceByLocation(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        } else {
            valueView.setLocationCityName(conditionBean.getEntityName());
        }
    }

    /**
     * index selects the operator from the wrapper's list and value comes from the picker; percent
     * pickers convert the value back to the raw range first. The wrapper is updated before
     * validation, so a rejected confirmation still keeps the new choice.
     */
    public void onValueConfirmed(int index, int value) {
        if (showValueBean.isPersent()) {
            value = PercentUtils.valueFromPercent(value, showValueBean.getMinValue(), showValueBean.getMaxValue());
        } else if (showValueBean.isPersent1()) {
            value = PercentUtils.percent1ToValue(value, showValueBean.getMinValue(), showValueBean.getMaxValue());
        }
        conditionBean.setChooseKey(value);
        conditionBean.setChooseRangeValue(String.valueOf(value));
        conditionBean.setChoosedOperator(conditionBean.getOperators().get(index));
        // A weather condition with no applied place and no stored city id stops here with a toast,
        // and the activity stays open.
        if ((conditionBean.getEntityType() == 3 && sdkPlaceFacade == null && TextUtils.isEmpty(conditionBean.getEntityId()))) {
            ToastUtils.showToast(activity, R.string.location_permission);
            return;
        }

        if (conditionBean.getChooseKey() == null) {
            ToastUtils.showToast(activity, R.string.scene_please_choose_condition);
            return;
        }
        ValueRule rule = null;
        if (TextUtils.equals(conditionBean.getType(), "value")) {
            // Weather rules use the sub id as code; device rules use "dp" plus the dp id, so dp id
            // 5 gives "dp5".
            String code = conditionBean.getEntityType() == 3 ? conditionBean.getEntitySubId() : "dp" + conditionBean.getDpId();
            rule = ValueRule.newInstance(code, conditionBean.getOperators().get(index), value);
        }

        ConditionExtraInfoBean extraInfoBean =
                SceneDisplayHelper.buildConditionExtraInfo(conditionBean, showValueBean.isPersent(), showValueBean.isPersent1(), value, conditionBean.getEntitySubId());
        // Display text is "name:description"; either countdown flag counts as a countdown.
        String exprDisplay = conditionBean.getName() + ":" + SceneDisplayHelper.describeConditionValue(conditionBean, showValueBean.isPersent(), showValueBean.isPersent1(), (showValueBean.isCountDown() || showValueBean.isCountDown1()));

        // Editing keeps the loaded SceneCondition and only replaces its expression, with the
        // prefix "$dp" for devices and "$" otherwise; a weather city changes only if a place was
        // applied in this session.
        if (isEdit) {
            if (conditionBean.getEntityType() == 3) {
                if (sdkPlaceFacade != null) {
                    sceneCondition.setEntityId(sdkPlaceFacade.getCityId() + "");
                    sceneCondition.setEntityName(sdkPlaceFacade.getCity());
                }
            }
            List<Object> expr = SceneDisplayHelper.buildConditionValues(conditionBean, value, conditionBean.getEntityType() == 1 ? "$dp" : "$", conditionBean.getEntitySubId());
            sceneCondition.setExpr(expr);
        } else {
            // New conditions are created from scratch, for a device from its DeviceBean and dp id,
            // or for weather from the applied place.
            if (conditionBean.getEntityType() == 1) {
                sceneCondition = SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean(devId), conditionBean.getDpId() + "", rule);
            } else if (conditionBean.getEntityType() == 3) {
                sceneCondition = SceneCondition.createWeatherCondition(sdkPlaceFacade, conditionBean.getEntitySubId(), rule);
            }
        }
        sceneCondition.setIconUrl(conditionBean.getIconUrl());
        sceneCondition.setExprDisplay(exprDisplay);
        sceneCondition.setExtraInfo(extraInfoBean);
        // Saved under the temp id, -1 when not editing; the two events are posted before the
        // activity finishes.
        SceneManager.getInstance().saveCondition(sceneId, sceneCondition, conditionTempId);
        SceneEventDispatcher.postIndexEvent(-1);
        SceneEventDispatcher.postCodeEvent();
        activity.finish();
    }

    /**
     * The permission check is started but its result is not awaited. The map picker, which answers
     * through onActivityResult, is used only when a Google geo API key meta-data entry exists and
     * the account is foreign; otherwise PlaceChooseActivity is opened and its choice comes back as
     * a PlaceChooseEventModel.
     */
    public void chooseLocation() {
        Intent intent = new Intent();
        new CheckPermissionUtils(activity).checkPermission("android.permission.ACCESS_COARSE_LOCATION", 1);
        if (!TextUtils.isEmpty(CurrentHomeHolder.getMetaData("com.google.android.geo.API_KEY", activity)) && TuyaSdk.isForeginAccount()) {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", new Bundle()).requestCode(10001));
        } else {
            intent.setClass(activity, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(conditionBean.getEntityName())) {
                // The check is on the city name, but the extra carries the city id.
                intent.putExtra("intent_select_city_index", conditionBean.getEntityId());
            }
            ActivityNavigator.startIntent(activity, intent, 0, false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The helper exists only if initLocation ran, which happens for weather conditions.
        if (locationPresenter != null) {
            locationPresenter.onDestroy();
        }
    }

    @Override
    public void onEvent(PlaceChooseEventModel chooseEventModel) {
        applyPlace(chooseEventModel.getBean());
    }

    @Override
    public void onEvent(LocationEventModel locationEventModel) {
        LocationBean locationBean = locationEventModel.getLocation();
        // Location updates trigger a new place lookup only when the helper exists, so device
        // conditions ignore them.
        if (locationBean != null && locationPresenter != null) {
            locationPresenter.getPlaceByLocation(locationBean.getLon() + "", locationBean.getLat() + "");
        }
    }


    /**
     * A name picked on the map replaces the looked-up city name in the passed bean. The city id is
     * stored as a string, and extra info is created with the current temperature unit if absent. A
     * fresh SDK facade, holding only city and id, is then built for onValueConfirmed.
     */
    private void applyPlace(PlaceFacadeBean placeFacadeBean) {
        if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getCity())) {
            placeFacadeBean.setCity(selectedPlace.getCity());
        }
        conditionBean.setEntityId(placeFacadeBean.getCityId() + "");
        conditionBean.setEntityName(placeFacadeBean.getCity());
        if (conditionBean.getExtraInfo() == null) {
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            extraInfoBean.setTempUnit(TempUnitUtils.getTempUnit());
            conditionBean.setExtraInfo(extraInfoBean);
        }
        conditionBean.getExtraInfo().setCityName(placeFacadeBean.getCity());
        valueView.setLocationCityName(placeFacadeBean.getCity());
        sdkPlaceFacade = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
        sdkPlaceFacade.setCity(placeFacadeBean.getCity());
        sdkPlaceFacade.setCityId(placeFacadeBean.getCityId());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code 10001 is checked, not the request code; the lookup below needs
        // locationPresenter, which only initLocation creates.
        if (resultCode == 10001 && data != null) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String country = data.getStringExtra("country");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            selectedPlace = new PlaceFacadeBean();
            // The name falls back from city to province to country, then to an empty string.
            if (!TextUtils.isEmpty(city)) {
                selectedPlace.setCity(city);
            } else if (!TextUtils.isEmpty(province)) {
                selectedPlace.setCity(province);
            } else if (!TextUtils.isEmpty(country)) {
                selectedPlace.setCity(country);
            } else {
                selectedPlace.setCity("");
            }

            selectedPlace.setAddress(address);
            selectedPlace.setProvince(province);
            // The lookup takes longitude first; its place is later passed to applyPlace, where
            // selectedPlace's name wins.
            locationPresenter.getPlaceByLocation(lng + "", lat + "");
        }
    }


}
