/*
 * Converts scene function definitions into FunctionListBeanWrapper rows, and turns chosen
 * condition or action values into display text and stored maps. The three build methods walk the
 * function list the same way, creating one wrapper per data point. Two of them use matchesTask to
 * link a function to a scene task by comparing sets of data point ids. The other methods take a
 * value that is already chosen (chooseKey or getChooseRangeValue). Steered by the percent,
 * percent1 and countdown flags, they either format it for display or store it under the data point
 * id. Every method is static and keeps no state between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static mapping and display helpers for scene conditions and actions.
 */
public class SceneDisplayHelper {

    /**
     * Makes one wrapper per data point, flattening all functions into one list. A function whose
     * data point list is null or empty adds nothing, yet the index i still advances. So ids can
     * skip numbers, and all data points of one function share the same id. For example, if the
     * first function holds dp 1 and 2 and the second holds dp 5, the ids are 0, 0, 1.
     */
    public static List<FunctionListBeanWrapper> buildWrappers(List<FunctionListBean> formatDataPoints) {
        List<FunctionListBeanWrapper> list = new ArrayList<>();
        for (int i = 0; i < formatDataPoints.size(); i++) {
            FunctionListBean functionListBean = formatDataPoints.get(i);
            if (functionListBean.getDataPoints() == null || functionListBean.getDataPoints().size() <= 0) {
                continue;
            }
            for (FunctionDataPoint functionDataPoint : functionListBean.getDataPoints()) {
                FunctionListBeanWrapper wrapper = new FunctionListBeanWrapper();
                wrapper.setId(i);
                wrapper.setName(functionListBean.getFunctionName());
                wrapper.setFunctionType(functionListBean.getFunctionType());
                wrapper.setDpId(functionDataPoint.getDpId());
                HashMap tasks = functionDataPoint.getTasks();
                List<Object> rangeKeys = new ArrayList<>();
                List rangeValues = new ArrayList<>();
                String type = functionDataPoint.getType();
                // For bool and enum types the tasks map is split into two parallel lists, so
                // rangeKeys.get(n) pairs with rangeValues.get(n), in the map's iteration order.
                // Any other type leaves both lists empty and relies on the value schema set below.
                if (TextUtils.equals(type, "bool")) {
                    for (Map.Entry entity : (Set<Map.Entry>) tasks.entrySet()) {
                        rangeKeys.add(entity.getKey());
                        rangeValues.add(entity.getValue());
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    for (Map.Entry entity : (Set<Map.Entry>) tasks.entrySet()) {
                        rangeKeys.add(entity.getKey());
                        rangeValues.add(entity.getValue());
                    }
                } else {
                    JSON.toJSONString(functionDataPoint.getValueSceheamData());
                }
                wrapper.setType(type);
                wrapper.setValueType(functionDataPoint.getValueType());
                wrapper.setRangeKeys(rangeKeys);
                wrapper.setRangeValues(rangeValues);
                wrapper.setValueSchemaBean(functionDataPoint.getValueSceheamData());
                wrapper.setDpCode(functionDataPoint.getDpCode());
                wrapper.setEditable(functionDataPoint.isEditable());
                wrapper.setDefaultValue(functionDataPoint.getDefaultValue());
                list.add(wrapper);
            }
        }
        return list;
    }

    /**
     * Builds wrappers the same way as buildWrappers, then looks for the first task whose executor
     * key set matches this function's data points. A match copies the task's rgba and functionCode
     * extras and sets the chosen value for this dp id. Wrappers with no matching task are still
     * added, with no choose key.
     */
    public static List<FunctionListBeanWrapper> buildWrappersWithTasks(List<FunctionListBean> formatDataPoints, List<SceneTask> task) {
        List<FunctionListBeanWrapper> list = new ArrayList<>();
        for (int i = 0; i < formatDataPoints.size(); i++) {
            FunctionListBean functionListBean = formatDataPoints.get(i);
            if (functionListBean.getDataPoints() == null || functionListBean.getDataPoints().size() <= 0) {
                continue;
            }
            for (FunctionDataPoint functionDataPoint : functionListBean.getDataPoints()) {
                FunctionListBeanWrapper wrapper = new FunctionListBeanWrapper();
                wrapper.setId(i);
                wrapper.setName(functionListBean.getFunctionName());
                wrapper.setFunctionType(functionListBean.getFunctionType());
                wrapper.setDpId(functionDataPoint.getDpId());
                HashMap tasks = functionDataPoint.getTasks();
                List<Object> rangeKeys = new ArrayList<>();
                List rangeValues = new ArrayList<>();
                String type = functionDataPoint.getType();
                if (TextUtils.equals(type, "bool")) {
                    for (Map.Entry entity : (Set<Map.Entry>) tasks.entrySet()) {
                        rangeKeys.add(entity.getKey());
                        rangeValues.add(entity.getValue());
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    for (Map.Entry entity : (Set<Map.Entry>) tasks.entrySet()) {
                        rangeKeys.add(entity.getKey());
                        rangeValues.add(entity.getValue());
                    }
                } else {
                    JSON.toJSONString(functionDataPoint.getValueSceheamData());
                }
                wrapper.setType(type);
                wrapper.setValueType(functionDataPoint.getValueType());
                wrapper.setRangeKeys(rangeKeys);
                wrapper.setRangeValues(rangeValues);
                wrapper.setValueSchemaBean(functionDataPoint.getValueSceheamData());
                wrapper.setDpCode(functionDataPoint.getDpCode());
                wrapper.setEditable(functionDataPoint.isEditable());
                wrapper.setDefaultValue(functionDataPoint.getDefaultValue());
                for (SceneTask sceneTask : task) {
                    if (matchesTask(sceneTask, functionListBean)) {
                        Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                        // An ExtraPropertyBean is created only when the task has at least one
                        // extra property. rgba and functionCode are each set only if present, and
                        // they must be strings because of the casts.
                        if (extraProperty != null && !extraProperty.isEmpty()) {
                            ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                            Object rgba = extraProperty.get("rgba");
                            Object functionCode = extraProperty.get("functionCode");
                            if (rgba != null) {
                                extraPropertyBean.setRgba((String) rgba);
                            }
                            if (functionCode != null) {
                                extraPropertyBean.setFunctionCode((String) functionCode);
                            }
                            wrapper.setExtraProperty(extraPropertyBean);
                        }
                        // The executor property map is keyed by dp id as text, so the int id is
                        // turned into a string before the lookup; a missing key yields null.
                        wrapper.setChooseKey(sceneTask.getExecutorProperty().get(wrapper.getDpId() + ""));
                        // Stops at the first matching task, so later tasks with the same key set
                        // are ignored.
                        break;
                    }
                }
                list.add(wrapper);
            }
        }
        return list;
    }

    /**
     * Decides whether a task drives exactly this function's data points. The function's dp ids, as
     * strings, and the task's executor property keys are each sorted, then their list strings are
     * compared. Ids 20 and 1 against keys "1" and "20" both become [1, 20] and match, while an
     * extra or missing key fails. Sorting is by string, so "10" comes before "2", but both sides
     * use the same order. Callers here only pass functions with a non-empty data point list.
     */
    public static boolean matchesTask(SceneTask sceneTask, FunctionListBean functionListBean) {
        List<FunctionDataPoint> data = functionListBean.getDataPoints();
        List<String> sceneTaskKeys = new ArrayList<>();
        List<String> descKeys = new ArrayList<>();
        for (FunctionDataPoint functionDataPoint : data) {
            sceneTaskKeys.add(functionDataPoint.getDpId() + "");
        }
        descKeys.addAll(sceneTask.getExecutorProperty().keySet());
        Collections.sort(sceneTaskKeys);
        Collections.sort(descKeys);
        return TextUtils.equals(sceneTaskKeys.toString(), descKeys.toString());
    }

    /**
     * Like buildWrappers, but keeps only the wrappers of functions that match the single given
     * task, each with its chosen value taken from that task. Ids are still the function's position
     * in the full input, so they may have gaps.
     */
    public static List<FunctionListBeanWrapper> buildMatchedWrappers(List<FunctionListBean> formatDataPoints, SceneTask task) {
        List<FunctionListBeanWrapper> list = new ArrayList<>();
        for (int i = 0; i < formatDataPoints.size(); i++) {
            FunctionListBean functionListBean = formatDataPoints.get(i);
            if (functionListBean.getDataPoints() == null || functionListBean.getDataPoints().size() <= 0) {
                continue;
            }
            for (FunctionDataPoint functionDataPoint : functionListBean.getDataPoints()) {
                FunctionListBeanWrapper wrapper = new FunctionListBeanWrapper();
                wrapper.setId(i);
                wrapper.setName(functionListBean.getFunctionName());
                wrapper.setFunctionType(functionListBean.getFunctionType());
                wrapper.setDpId(functionDataPoint.getDpId());
                HashMap tasks = functionDataPoint.getTasks();
                List<Object> rangeKeys = new ArrayList<>();
                List rangeValues = new ArrayList<>();
                String type = functionDataPoint.getType();
                if (TextUtils.equals(type, "bool")) {
                    for (Map.Entry entity : (Set<Map.Entry>) tasks.entrySet()) {
                        rangeKeys.add(entity.getKey());
                        rangeValues.add(entity.getValue());
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    for (Map.Entry entity : (Set<Map.Entry>) tasks.entrySet()) {
                        rangeKeys.add(entity.getKey());
                        rangeValues.add(entity.getValue());
                    }
                } else {
                    JSON.toJSONString(functionDataPoint.getValueSceheamData());
                }
                wrapper.setType(type);
                wrapper.setValueType(functionDataPoint.getValueType());
                wrapper.setRangeKeys(rangeKeys);
                wrapper.setRangeValues(rangeValues);
                wrapper.setValueSchemaBean(functionDataPoint.getValueSceheamData());
                wrapper.setDpCode(functionDataPoint.getDpCode());
                wrapper.setEditable(functionDataPoint.isEditable());
                wrapper.setDefaultValue(functionDataPoint.getDefaultValue());
                if (matchesTask(task, functionListBean)) {
                    wrapper.setChooseKey(task.getExecutorProperty().get(wrapper.getDpId() + ""));
                    list.add(wrapper);
                }
            }
        }
        return list;
    }

    /**
     * Builds the extra info for a condition. The temperature unit starts as
     * TempUnitUtils.getTempUnit() and is replaced by the condition's own unit when that is
     * non-empty. The city name is copied the same way.
     */
    public static ConditionExtraInfoBean buildConditionExtraInfo(ConditionBeanWrapper data, Boolean percent, Boolean percent1, Object chooseKey, String arcValue) {
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        conditionExtraInfoBean.setTempUnit(TempUnitUtils.getTempUnit());
        final ConditionExtraInfoBean conditionExtraInfoBean1 = data.getExtraInfo();
        if (conditionExtraInfoBean1 != null) {
            if (!TextUtils.isEmpty(conditionExtraInfoBean1.getTempUnit())) {
                conditionExtraInfoBean.setTempUnit(conditionExtraInfoBean1.getTempUnit());
            }
            if (!TextUtils.isEmpty(conditionExtraInfoBean1.getCityName())) {
                conditionExtraInfoBean.setCityName(conditionExtraInfoBean1.getCityName());
            }
        }
        // Entity type 7 stores chooseKey as text in the delay time.
        if (data.getEntityType() == 7) {
            conditionExtraInfoBean.setDelayTime(chooseKey + "");
        }
        if (data.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = data.getValueSceheamData();
            // The percent and percent1 flags are checked separately, so both maps can be filled.
            // Each maps the dp id string to the formatted value, and chooseKey must be an Integer
            // because of the cast.
            if (percent != null && percent) {
                Map statsTime = new HashMap();
                statsTime.put(data.getDpId() + "", PercentUtils.formatPercent((Integer) chooseKey, valueSchemaBean.min, valueSchemaBean.max));
                conditionExtraInfoBean.setPercent(statsTime);
            }
            if (percent1 != null && percent1) {
                Map statsTime = new HashMap();
                statsTime.put(data.getDpId() + "", PercentUtils.formatPercent1((Integer) chooseKey, valueSchemaBean.min, valueSchemaBean.max));
                conditionExtraInfoBean.setPercent1(statsTime);
            }
        }
        return conditionExtraInfoBean;
    }

    /**
     * Returns a one-element list holding the condition item [dpId + prefix, operator, value]. The
     * value is converted by type: value becomes an Integer, bool becomes a Boolean, and anything
     * else becomes text. For dpId "3", an empty prefix, operator "<", type value and chooseKey 30,
     * the result is [["3", "<", 30]].
     */
    public static List<Object> buildConditionValues(ConditionBeanWrapper data, Object chooseKey, String dpId, String prefix) {
        List<Object> conditionValues = new ArrayList<>();

        List<Object> conditionItem = new ArrayList<>();
        String choosedTreeId = data.getType();
        conditionItem.add(dpId + prefix);
        // Only raw type leaves out the operator, and it also adds no value. A null or empty type
        // is not raw, so it gets the operator and then the value as text.
        if (!TextUtils.equals(choosedTreeId, "raw")) {
            conditionItem.add(data.getChoosedOperator());
        }
        if (TextUtils.isEmpty(choosedTreeId)) {
            conditionItem.add(chooseKey + "");
        } else {
            switch (choosedTreeId) {
                case "value":
                    // Integer.valueOf throws NumberFormatException unless chooseKey prints as a
                    // whole number. Boolean.valueOf gives true only for the text "true", ignoring
                    // case.
                    conditionItem.add(Integer.valueOf(chooseKey + ""));
                    break;
                case "bool":
                    conditionItem.add(Boolean.valueOf(chooseKey + ""));
                    break;
                case "raw":
                    break;
                default:
                    conditionItem.add(chooseKey + "");
                    break;
            }
        }
        conditionValues.add(conditionItem);
        return conditionValues;
    }

    /**
     * Records one action's chosen value into actionValues and returns that same map, changed in
     * place. Each category is a nested map under countdown, countdown1, percent or percent1, from
     * dp id string to value. An existing nested map is reused, so repeated calls gather several dp
     * ids, and a repeated dp id overwrites. The first true flag wins, in the order countdown,
     * countdown1, percent, percent1. The percent flags apply only to value type, and with no flag
     * set the map comes back unchanged.
     */
    public static Map<String, Object> applyActionValues(ActionBeanWrapper actionBeanWrapper, Boolean percent, Boolean percent1, Boolean countdown, Boolean countdown1, Map<String, Object> actionValues) {
        if (countdown != null && countdown) {
            Object mapObject = actionValues.get("countdown");
            Map<String, Object> countdownValues = mapObject == null ? new HashMap<String, Object>() : (Map<String, Object>) mapObject;
            // Countdown entries store the raw chosen text, while percent entries store the
            // formatted result from PercentUtils.
            countdownValues.put(String.valueOf(actionBeanWrapper.getDpId()), actionBeanWrapper.getChooseRangeValue());
            actionValues.put("countdown", countdownValues);
        } else if (countdown1 != null && countdown1) {
            Object mapObject = actionValues.get("countdown1");
            Map<String, Object> countdown1Values = mapObject == null ? new HashMap<String, Object>() : (Map<String, Object>) mapObject;
            countdown1Values.put(String.valueOf(actionBeanWrapper.getDpId()), actionBeanWrapper.getChooseRangeValue());
            actionValues.put("countdown1", countdown1Values);
        } else if (actionBeanWrapper.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = actionBeanWrapper.getValueSceheamData();
            if (percent != null && percent) {
                Object mapObject = actionValues.get("percent");
                Map<String, Object> percentValues = mapObject == null ? new HashMap<String, Object>() : (Map<String, Object>) mapObject;
                // getChooseRangeValue must parse as an int here, or Integer.parseInt throws
                // NumberFormatException.
                percentValues.put(String.valueOf(actionBeanWrapper.getDpId()), PercentUtils.formatPercent(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max));
                actionValues.put("percent", percentValues);
            } else if (percent1 != null && percent1) {
                Object mapObject = actionValues.get("percent1");
                Map<String, Object> percent1Values = mapObject == null ? new HashMap<String, Object>() : (Map<String, Object>) mapObject;
                percent1Values.put(String.valueOf(actionBeanWrapper.getDpId()), PercentUtils.formatPercent1(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max));
                actionValues.put("percent1", percent1Values);
            }
        }
        return actionValues;
    }

    /**
     * Returns a one-entry map from the dp id string to [action name, value text]. Either countdown
     * flag formats the parsed value with DurationFormatter. A value type is shown as a percent
     * when a percent flag is set and is scaled otherwise, while other types show the raw value
     * with its unit. Percent and countdown texts get no unit.
     */
    public static Map<String, List<String>> buildActionDisplayMap(Context context, ActionBeanWrapper actionBeanWrapper, Boolean percent, Boolean percent1, Boolean countdown, Boolean countdown1) {
        Map<String, List<String>> map = new HashMap<>();
        List<String> keys = new ArrayList<>();
        keys.add(actionBeanWrapper.getName());
        if ((countdown != null && countdown) || (countdown1 != null && countdown1)) {
            String descString = DurationFormatter.formatDuration(context, Integer.parseInt(actionBeanWrapper.getChooseRangeValue()));
            keys.add(descString);
        } else if (actionBeanWrapper.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = actionBeanWrapper.getValueSceheamData();
            if (percent != null && percent) {
                keys.add(PercentUtils.formatPercent(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max));
            } else if (percent1 != null && percent1) {
                keys.add(PercentUtils.formatPercent1(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max));
            } else {
                // The scale gives the number of decimals. Scale 0 makes d 1, and the raw text is
                // used as is. Scale 2 makes d 100, so "2550" becomes 25.5 and prints as "25.50"
                // before the unit.
                int scl = actionBeanWrapper.getValueSceheamData().getScale();
                double d = Math.pow(10, scl);
                if (d == 1) {
                    keys.add(actionBeanWrapper.getChooseRangeValue() + actionBeanWrapper.getValueUnit());
                } else {
                    String format = "%." + scl + "f";
                    // String.format uses the default locale, so the decimal separator follows the
                    // device setting.
                    keys.add(String.format(format, Integer.parseInt(actionBeanWrapper.getChooseRangeValue()) / d) + actionBeanWrapper.getValueUnit());
                }
            }
        } else {
            keys.add(actionBeanWrapper.getChooseRangeValue() + actionBeanWrapper.getValueUnit());
        }

        map.put(actionBeanWrapper.getDpId() + "", keys);
        return map;
    }

    /**
     * Builds the one-line text for a single action. Countdown and percent branches put the action
     * name and a colon first. The value branch without a percent flag, and every other type,
     * append only the raw value and unit, with no scaling. Only one countdown flag is taken here,
     * unlike buildActionDisplayMap.
     */
    public static String buildActionDisplayString(Context context, ActionBeanWrapper actionBeanWrapper, Boolean percent, Boolean percent1, Boolean countdown) {
        StringBuilder sbBuilder = new StringBuilder();
        if (countdown != null && countdown) {
            String time = DurationFormatter.formatDuration(context, Integer.parseInt(actionBeanWrapper.getChooseRangeValue()));
            sbBuilder.append(actionBeanWrapper.getName()).append(":").append(time).append(" / ");
        } else if (actionBeanWrapper.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = actionBeanWrapper.getValueSceheamData();
            if (percent != null && percent) {
                sbBuilder.append(actionBeanWrapper.getName()).append(":").append(PercentUtils.formatPercent(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max)).append(" / ");
            } else if (percent1 != null && percent1) {
                sbBuilder.append(actionBeanWrapper.getName()).append(":").append(PercentUtils.formatPercent1(Integer.parseInt(actionBeanWrapper.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max)).append(" / ");
            } else {
                sbBuilder.append(actionBeanWrapper.getChooseRangeValue()).append(actionBeanWrapper.getValueUnit()).append(" / ");
            }
        } else {
            sbBuilder.append(actionBeanWrapper.getChooseRangeValue()).append(actionBeanWrapper.getValueUnit()).append(" / ");
        }
        // Each branch appends exactly one segment ending in " / ", so dropping the last three
        // characters leaves that segment without the separator.
        return sbBuilder.substring(0, sbBuilder.length() - 3);
    }

    /**
     * Returns a one-entry map from the dp id string to chooseKey, converted by the action type as
     * in buildConditionValues. There is no raw case, so raw falls through to text. An empty or
     * null type stores text, and "value" needs chooseKey to print as a whole number.
     */
    public static Map buildActionValueMap(ActionBeanWrapper actionBeanWrapper, Object chooseKey) {
        Map<String, Object> task = new HashMap<>();
        String type = actionBeanWrapper.getType();
        if (TextUtils.isEmpty(type)) {
            task.put(actionBeanWrapper.getDpId() + "", chooseKey + "");
        } else {
            switch (type) {
                case "value":
                    task.put(actionBeanWrapper.getDpId() + "", Integer.valueOf(chooseKey + ""));
                    break;
                case "bool":
                    task.put(actionBeanWrapper.getDpId() + "", Boolean.valueOf(chooseKey + ""));
                    break;
                default:
                    task.put(actionBeanWrapper.getDpId() + "", chooseKey + "");
                    break;
            }
        }
        return task;
    }

    /**
     * Same as describeConditionValue with countdown turned off.
     */
    public static String describeCondition(ConditionBeanWrapper data, Boolean percent, Boolean percent1) {
        return describeConditionValue(data, percent, percent1, false);
    }

    /**
     * Builds display text for a condition's chosen value. For value type an operator symbol from
     * CurrentHomeHolder comes first, then percent, percent1 or countdown formatting returns at
     * once without a unit. Otherwise the value is scaled by the schema's scale for value type or
     * used as is, and the unit follows. getType must be non-null, since equals is called on it.
     */
    public static String describeConditionValue(ConditionBeanWrapper data, Boolean percent, Boolean percent1, Boolean countdown) {
        StringBuilder sbBuilder = new StringBuilder();
        final String conditionString = data.getChooseRangeValue();
        if (data.getType().equals("value")) {
            String operator = data.getChoosedOperator();
            if (!TextUtils.isEmpty(operator)) {
                sbBuilder.append(CurrentHomeHolder.getOperatorSymbol(operator));
            }
            ValueSchemaBean valueSchemaBean = data.getValueSceheamData();
            // Each special branch returns only when the value text is non-empty. An empty value
            // falls through to the code below, which may then add only the unit after the
            // operator.
            if (percent != null && percent) {
                if (!TextUtils.isEmpty(conditionString)) {
                    sbBuilder.append(PercentUtils.formatPercent(Integer.parseInt(conditionString), valueSchemaBean.min, valueSchemaBean.max));
                    return sbBuilder.toString();
                }
            } else if (percent1 != null && percent1) {
                if (!TextUtils.isEmpty(conditionString)) {
                    sbBuilder.append(PercentUtils.formatPercent1(Integer.parseInt(conditionString), valueSchemaBean.min, valueSchemaBean.max));
                    return sbBuilder.toString();
                }
            } else if (countdown) {
                if (!TextUtils.isEmpty(conditionString)) {
                    sbBuilder.append(DurationFormatter.formatDuration(ServiceLocator.getContext(), Integer.valueOf(conditionString)));
                    return sbBuilder.toString();
                }
            }
        }
        if (!TextUtils.isEmpty(conditionString)) {
            if (data.getType().equals("value")) {
                // Scale 1 turns "255" into 25.5, printed with "%.1f"; scale 0 keeps the text as
                // given.
                int scl = data.getValueSceheamData().getScale();
                double d = Math.pow(10, scl);
                if (d == 1) {
                    sbBuilder.append(conditionString);
                } else {
                    String format = "%." + scl + "f";
                    sbBuilder.append(String.format(format, Integer.parseInt(conditionString) / d));
                }
            } else {
                sbBuilder.append(conditionString);
            }
        }
        // The unit is added only when something was written, so an empty value with no operator
        // returns the empty string.
        if (!TextUtils.isEmpty(sbBuilder)) {
            sbBuilder.append(data.getValueUnit());
        }
        return sbBuilder.toString();
    }

}
