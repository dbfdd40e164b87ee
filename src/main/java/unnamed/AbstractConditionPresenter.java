/*
 * Builds the scene-condition list for the device whose id arrives in the launching intent, and
 * lets the user edit each condition. A model loads condition wrappers and reports through handler
 * messages; refreshList then turns them into menu entries. describeCondition formats each entry's
 * subtitle and, as it does so, fills per-condition flag maps that onMenuClicked and buildPayload
 * read later. Clicks open timer, device-choice, value-operator or operate-list screens. Edited
 * values come back over the event bus, which refreshes the list and calls the subclass hook
 * onConditionChanged. buildPayload folds the chosen conditions into one Payload.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;
import com.tuyasmart.stencil.event.type.SceneModifyActionEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself on the SDK event bus in the constructor and unregisters in onDestroy.
 * Subclasses supply init and onConditionChanged, and may override createModel.
 */
public abstract class AbstractConditionPresenter extends BasePresenter implements ScenePageCloseEvent, SceneModifyActionEvent {
    protected final Activity activity;
    private IFuncListView view;
    protected String sceneId;
    protected String devId;
    protected IConditionListModel model;
    /**
     * Schema extensions of the devId device, looked up once at construction. describeCondition
     * classifies each data point id against it.
     */
    private final Map<String, SchemaExt> schemaMap;
    /**
     * Each of these four maps is keyed by the condition wrapper id as a string and only ever
     * receives true. An entry is added when describeCondition classifies that condition and is
     * never removed.
     */
    protected Map<String, Boolean> percentFlags;
    protected Map<String, Boolean> percent1Flags;
    protected Map<String, Boolean> textFlags;
    protected Map<String, Boolean> rawFlags;
    /**
     * Synthetic entries rebuilt by every refreshList. Their tags 12345 and 12346 let onMenuClicked
     * tell them apart from real conditions, whose tags are wrapper ids.
     */
    private MenuBean timerMenu;
    private MenuBean deviceMenu;
    private StatService statService;

    public AbstractConditionPresenter(Activity activity, IFuncListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // devId must be read before the schema lookup below, which fetches the device by this id.
        devId = activity.getIntent().getStringExtra("devId");
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
        model = createModel();
        schemaMap = CurrentHomeHolder.getSchemaExtMap(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        percentFlags = new HashMap<>();
        percent1Flags = new HashMap<>();
        textFlags = new HashMap<>();
        rawFlags = new HashMap<>();
        // May be null, so every statistics call in onMenuClicked checks for it first.
        statService = (StatService) ServiceLocator.findService(StatService.class.getName());
    }

    /**
     * The default model posts to this presenter's mHandler. handleMessage treats what 1 as an
     * error result and what 2 as a signal to rebuild the list.
     */
    protected IConditionListModel createModel() {
        return new ConditionListModel(activity, mHandler);
    }

    /**
     * Rebuilds the menu from the model's conditions and pushes it to the view; a null or empty
     * list leaves the view untouched. The timer and device entries go in once, just before the
     * first condition of entity type 9 or 11, or after all conditions if only a type 3 condition
     * is present. Example: types [1, 9, 3] give [c1, timer, device, c9, c3].
     */
    private void refreshList() {
        List<ConditionBeanWrapper> list = model.getConditionList();
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<MenuBean> result = new ArrayList<>();
        List<MenuBean> finalList = new ArrayList<>();
        boolean hasTimer=false;

        // Created fresh on each call, so the contains checks below only see entries added during
        // this pass.
        timerMenu = new MenuBean();
        timerMenu.setTitle(activity.getString(R.string.timer));
        timerMenu.setUri("mock");
        timerMenu.setTag("12345");

        deviceMenu = new MenuBean();
        deviceMenu.setTitle(activity.getString(R.string.ty_smart_scene_device));
        deviceMenu.setUri("mock");
        deviceMenu.setTag("12346");

        for (ConditionBeanWrapper wrapper : list) {
            MenuBean bean = new MenuBean();
            bean.setIcon(wrapper.getIconUrl());
            bean.setTitle(wrapper.getName());
            bean.setUri("mock");
            bean.setTag(String.valueOf(wrapper.getId()));
            IMenuBean iMenuBean=new IMenuBean();
            bean.setData(iMenuBean);

            // Called for every wrapper, disabled ones included, because it also fills the flag
            // maps that onMenuClicked and buildPayload rely on.
            String subtitle = describeCondition(wrapper);
            List<String> mcGroupNames = wrapper.getMcGroupNames();
            if (wrapper.getEntityType()==3){
                hasTimer=true;
            }
            if (mcGroupNames == null || mcGroupNames.isEmpty()) {
                bean.setSubTitle(new SpannableString(subtitle));
                bean.setDisable(false);
            } else {
                // A condition with group names shows the first group name instead of its value and
                // cannot be selected.
                bean.setSubTitle(new SpannableString(mcGroupNames.get(0)));
                bean.setDisable(true);
                finalList.add(bean);
            }
            // The contains check ensures that a second type 9 or 11 condition does not insert the
            // pair again.
            if (wrapper.getEntityType()==9&&(!result.contains(timerMenu))){
                result.add(timerMenu);
                result.add(deviceMenu);
            }
            if (wrapper.getEntityType()==11&&(!result.contains(timerMenu))) {
                result.add(timerMenu);
                result.add(deviceMenu);
            }
            result.add(bean);
        }
        // Fallback placement: a type 3 condition exists but no type 9 or 11 condition inserted the
        // pair, so it is appended after the conditions.
        if (!result.isEmpty()&&!result.contains(timerMenu)&&hasTimer){
            result.add(timerMenu);
            result.add(deviceMenu);
        }
        // disabled entries are moved to the end of the list
        result.removeAll(finalList);
        // Removing and then re-adding keeps the disabled entries in their original relative order.
        result.addAll(finalList);

        view.updateList(result);
    }

    /**
     * Subtitle text is the operator symbol (value type with an operator chosen), then the chosen
     * value, formatted by data point kind. Percent, percent1, string and raw points return early
     * without the unit when a value is set. Otherwise they fall through to the generic path. The
     * matching flag is recorded whether or not a value is set.
     */
    protected String describeCondition(ConditionBeanWrapper wrapper) {
        StringBuilder builder = new StringBuilder();
        String choosedOperator;
        if (wrapper.getType().equals("value") &&
                !TextUtils.isEmpty(choosedOperator = wrapper.getChoosedOperator())) {
            builder.append(CurrentHomeHolder.getOperatorSymbol(choosedOperator));
        }
        String chooseRangeValue = wrapper.getChooseRangeValue();

        // The order of checks matters: a point that passes the percent test is never tested as
        // percent1, string or raw.
        if (PercentUtils.isPercentInput(schemaMap, String.valueOf(wrapper.getDpId()))) {
            percentFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                // chooseRangeValue must parse as an int; a non-numeric value throws
                // NumberFormatException.
                String percent = PercentUtils.formatPercent(Integer.parseInt(chooseRangeValue), min, max);
                builder.append(percent);
                return builder.toString();
            }
        } else if (PercentUtils.isPercent1Input(schemaMap, String.valueOf(wrapper.getDpId()))) {
            percent1Flags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                String percent = PercentUtils.formatPercent1(Integer.parseInt(chooseRangeValue), min, max);
                builder.append(percent);
                return builder.toString();
            }
        } else if (CurrentHomeHolder.isStringDp(schemaMap, String.valueOf(wrapper.getDpId()))) {//字符串
            textFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
               builder.append(chooseRangeValue);
               return builder.toString();
            }
        } else if (CurrentHomeHolder.isRawDp(schemaMap, String.valueOf(wrapper.getDpId()))) {
            rawFlags.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                builder.append(chooseRangeValue);
                return builder.toString();
            }
        }
        // Example: value type, scale 1, chosen "235": v is 10, the format is "%.1f", and 235/10
        // gives "23.5". With scale 0, v is 1 and the string is kept as is. String.format uses the
        // default locale's decimal separator.
        if (!TextUtils.isEmpty(chooseRangeValue)) {
            if (wrapper.getType().equals("value")) {
                int scale = wrapper.getValueSceheamData().getScale();
                double v = Math.pow(10, scale);
                if (v == 1) {
                    builder.append(chooseRangeValue);
                } else {
                    String format = "%." + scale + "f";
                    builder.append(String.format(format, (double) (Integer.parseInt(chooseRangeValue)) / v));
                }
            } else {
                builder.append(chooseRangeValue);
            }
        }

        // The unit is added only when something was written, so an unset condition with no
        // operator yields an empty subtitle.
        if(!TextUtils.isEmpty(builder)){
            builder.append(wrapper.getValueUnit());
        }
        return builder.toString();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            case 2:
                refreshList();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * The tag is parsed as a condition id. No matching wrapper means one of refreshList's
     * synthetic entries was clicked, so every tag must be numeric. The scene id is put on the
     * intent for every destination.
     */
    public void onMenuClicked(Activity activity, MenuBean menu) {
        ConditionBeanWrapper wrapper = model.getConditionById(Integer.parseInt(menu.getTag()));
        String eventId="";
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", sceneId);
        if (wrapper == null) {
            // 12345 opens the timer screen. 12346 opens device choice with type 2.
            if (Integer.valueOf(menu.getTag()) == 12345) {
                if (statService!=null) {
                    eventId="45JQaYU93B1DdciCMDbMg";
                    statService.event(eventId);
                }
                intent.setClass(activity, ConditionTimerActivity.class);
            }else if(Integer.valueOf(menu.getTag()) == 12346) {
                if (statService!=null) {
                    eventId="4yEto3s8j3KNE65tp1nJF";
                    statService.event(eventId);
                }
                intent.setClass(activity, DeviceChooseActivity.class);
                intent.putExtra("type",2);
            }
            ActivityNavigator.startIntent(activity, intent, 0, false);
            return;
        }
        // Value conditions open the operator screen with the whole wrapper serialized to JSON by
        // fastjson.
        if (TextUtils.equals(wrapper.getType(), "value")) {
            eventId="";
            if (TextUtils.equals("temp", wrapper.getEntitySubId())) {
                if (statService!=null) {
                    eventId="4iwhgfLMZoYnjqczbMoCZ";
                    statService.event(eventId);
                }
            }
            intent.setClass(activity, ConditionValueOperatorActivity.class);
            intent.putExtra("extra_scene_id", sceneId);
            intent.putExtra("extra_operate_data", JSONObject.toJSONString(wrapper));
            ActivityNavigator.startIntent(activity, intent, 0, false);
        } else {
            eventId="";
            // The entity sub id only chooses which statistics event is sent; it does not change
            // the destination.
            if (!TextUtils.isEmpty(wrapper.getEntitySubId())){
                if (TextUtils.equals("temp", wrapper.getEntitySubId())) {
                    if (statService!=null) {
                        eventId="4iwhgfLMZoYnjqczbMoCZ";
                        statService.event(eventId);
                    }


                } else if (TextUtils.equals("humidity", wrapper.getEntitySubId())) {
                    if (statService!=null) {
                        eventId="4wWsQvb9r9pUBE9E8JqIG";
                        statService.event(eventId);
                    }
                } else if (TextUtils.equals("condition", wrapper.getEntitySubId())) {
                    if (statService!=null) {
                        eventId="4Kutb5ugXFIoXe4USYgZO";
                        statService.event(eventId);
                    }
                } else if (TextUtils.equals("pm25", wrapper.getEntitySubId())) {
                    if (statService!=null) {
                        eventId="4eKNM64Ea9vOlT2D6GagL";
                        statService.event(eventId);
                    }

                } else if (TextUtils.equals("aqi", wrapper.getEntitySubId())) {
                    if (statService!=null) {
                        eventId="4xwKXh00EpR2YJTBpPyRR";
                        statService.event(eventId);
                    }

                } else if (TextUtils.equals("sunsetrise", wrapper.getEntitySubId())) {
                    if (statService!=null) {
                        eventId="4zfFVQu24K1CxKOJLTDBl";
                        statService.event(eventId);
                    }

                }
            }
            intent.setClass(activity, ConditionOperateListActivity.class);
            // Entity types 9 and 11 replace the operate-list target with device choice. They pass
            // the type and sub id instead of the serialized wrapper.
            if (wrapper.getEntityType()==11||wrapper.getEntityType()==9){
                try {
                    intent.putExtra("type",wrapper.getEntityType());
                    intent.putExtra("entitySubId",wrapper.getEntitySubId());
                    intent.setClass(activity, DeviceChooseActivity.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                try {
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(wrapper));
                // get returns Boolean, so this resolves to the Serializable overload. A condition
                // never flagged is stored as a null extra, not false.
                intent.putExtra("extra_operate_percent",percentFlags.get(menu.getTag()));
                intent.putExtra("extra_operate_percent_1",percent1Flags.get(menu.getTag()));
            } catch (Exception e) {
                intent.putExtra("extra_operate_data", "{}");
                e.printStackTrace();
            }
            }

            ActivityNavigator.startIntent(activity, intent, 0, false);
        }
    }

    @Override
    public void onEvent(SceneModifyActionEventModel event) {
        //更新数据
        if (model.updateChosenValue((ConditionBeanWrapper) event.getBean())) {
            refreshList();
        }
        onConditionChanged();
    }

    @Override
    public void onEvent(SceneCodeEvent event) {
        // Any SceneCodeEvent closes this screen.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the constructor's registration, so a destroyed presenter receives no further bus
        // events.
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Runs after every SceneModifyActionEventModel event, whether or not the list changed.
     */
    protected abstract void onConditionChanged();

    public abstract void init();

    /**
     * Folds each condition with a non-null chosen key into one Payload, adding one expr item per
     * condition. Ids are comma-joined into devIds. Entity type, display name and icon come from
     * the last contributing condition, and entity type is kept only if nonzero, starting at 1.
     * Example: dp 1 value "<" key 30 and dp 2 bool "==" key true give expr
     * [["$dp1","<",30],["$dp2","==",true]] and devIds "1,2".
     */
    protected Payload buildPayload() {
        List<ConditionBeanWrapper> conditions = model.getConditionList();
        List<Object> expr = new ArrayList<>();
        int entityType = 1;
        String devIds = null;
        String displayName = "";
        String iconUrl = "";
        Integer tempType = null;
        ConditionExtraInfoBean infoBean = new ConditionExtraInfoBean();
        // Starts from the app's temperature unit. A condition's own extra info may replace it and
        // the city name, and later conditions win.
        infoBean.setTempUnit(TempUnitUtils.getTempUnit());
        for (ConditionBeanWrapper wrapper : conditions) {
            Object key = wrapper.getChooseKey();
            if (key == null) continue;
            if (wrapper.getEntityType() != 0) {
                entityType = wrapper.getEntityType();
            }

            String id = String.valueOf(wrapper.getDpId());
            devIds = joinValues(devIds, id);

            List<Object> item = new ArrayList<>();
            String type = wrapper.getType();
            item.add("$" + "dp" + id);
            // Non-raw items carry the operator second. Raw items hold only the dp reference, and
            // any raw condition sets tempType to 2.
            if (!TextUtils.equals(type, "raw")) {
                item.add(wrapper.getChoosedOperator());
                displayName = wrapper.getName() + ":" + describeCondition(wrapper);
            } else {
                displayName = wrapper.getName();
                tempType = 2;
            }

            ConditionExtraInfoBean extraInfo = wrapper.getExtraInfo();
            if (extraInfo != null) {
                if (!TextUtils.isEmpty(extraInfo.getTempUnit())) {
                    infoBean.setTempUnit(extraInfo.getTempUnit());
                }
                if (!TextUtils.isEmpty(extraInfo.getCityName())) {
                    infoBean.setCityName(extraInfo.getCityName());
                }
            }

            // The chosen key must be an Integer for this cast. Each flagged condition passes
            // setPercent a fresh single-entry map keyed by its dp id.
            Boolean percentFlag = percentFlags.get(String.valueOf(wrapper.getId()));
            if (percentFlag != null && percentFlag.booleanValue() == true) {
                int min = wrapper.getValueSceheamData().getMin();
                int max = wrapper.getValueSceheamData().getMax();
                String formatPercent = PercentUtils.formatPercent((Integer) key, min, max);
                Map<String, String> map = new HashMap<>();
                map.put(id, formatPercent);
                infoBean.setPercent(map);
            }

            Boolean percent1Flag = percent1Flags.get(String.valueOf(wrapper.getId()));
            if (percent1Flag != null && percent1Flag.booleanValue() == true) {
                int min = wrapper.getValueSceheamData().getMin();
                int max = wrapper.getValueSceheamData().getMax();

                String formatPercent = PercentUtils.formatPercent1((Integer) key, min, max);
                Map<String, String> map = new HashMap<>();
                map.put(id, formatPercent);
                infoBean.setPercent1(map);
            }

            // For entity type 7 the key is also recorded as the delay time.
            if (wrapper.getEntityType() == 7) {
                infoBean.setDelayTime(String.valueOf(key));
            }
            // Converts the key by type. value gives an Integer, so its string must parse. bool
            // gives a Boolean, true only for "true" in any case. raw adds nothing. Empty or other
            // types keep the string.
            if (TextUtils.isEmpty(type)) {
                item.add(String.valueOf(key));
            } else {
                switch (type) {
                    case "value":
                        item.add(Integer.valueOf(String.valueOf(key)));
                        break;
                    case "bool":
                        item.add(Boolean.valueOf(String.valueOf(key)));
                        break;
                    case "raw":

                        break;
                    default:
                        item.add(String.valueOf(key));
                }
            }
            expr.add(item);

            iconUrl = wrapper.getIconUrl();
        }

        Payload payload = new Payload();
        payload.setExtraInfo(infoBean);
        payload.setEntityType(entityType);
        payload.setDevIds(devIds);
        payload.setDisplayName(displayName);
        payload.setExpr(expr);
        if (tempType != null) {
            payload.setTempType(tempType);
        }
        payload.setIconUrl(iconUrl);
        return payload;
    }


    /**
     * A null or empty start yields just next: null then "5" gives "5", and "5" then "7" gives
     * "5,7". devIds stays null when no condition contributes.
     */
    protected static String joinValues(String value, String next) {
        return TextUtils.isEmpty(value) ? next : value + "," + next;
    }

    /**
     * Holder for an assembled condition. buildPayload sets every field except subTitle and
     * exprDisplay, and sets tempType only when a raw condition was seen.
     */
    public static class Payload {


        private ConditionExtraInfoBean extraInfo;
        private int entityType;
        private String devIds;
        private String displayName;
        private String iconUrl;
        private String subTitle;

        private String exprDisplay;
        private List<Object> expr;
        private Integer tempType;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getDevIds() {
            return devIds;
        }

        public void setDevIds(String devIds) {
            this.devIds = devIds;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }


        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public List<Object> getExpr() {
            return expr;
        }

        public void setExpr(List<Object> expr) {
            this.expr = expr;
        }

        public String getExprDisplay() {
            return exprDisplay;
        }

        public void setExprDisplay(String exprDisplay) {
            this.exprDisplay = exprDisplay;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getTempType() {
            return tempType;
        }

        public void setTempType(Integer tempType) {
            this.tempType = tempType;
        }

    }
}
