package unnamed;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * Device data as the panels' JS side reads it.
 */
public final class ReactDataConverter {

    private ReactDataConverter() {
    }

    /** A map of plain values, maps and lists (an empty map for none). */
    @SuppressWarnings("unchecked")
    public static WritableMap toWritableMap(Object map) {
        // Anything that is not a Map, null included, becomes an empty map. Keys are taken to be
        // Strings without any check.
        if (map instanceof Map) {
            return JavaOnlyMap.from((Map<String, ?>) map);
        }
        return Arguments.createMap();
    }

    /** The data points of a schema, each {id, code, name, type, mode, property}. */
    public static WritableArray toSchemaArray(Map<String, SchemaBean> schema) {
        WritableArray array = Arguments.createArray();
        // A device without a schema yields an empty array rather than null.
        if (schema == null) {
            return array;
        }
        // The entries come out in the schema map's iteration order.
        for (SchemaBean bean : schema.values()) {
            WritableMap dp = Arguments.createMap();
            dp.putString("id", bean.getId());
            dp.putString("code", bean.getCode());
            dp.putString("name", bean.getName());
            dp.putString("type", bean.getType());
            dp.putString("mode", bean.getMode());
            // The property is stored as a JSON string and parsed with fastjson here; a missing
            // property becomes an empty map so JS always finds an object.
            dp.putMap("property", bean.getProperty() == null ? Arguments.createMap()
                    : JavaOnlyMap.from(JSON.parseObject(bean.getProperty())));
            array.pushMap(dp);
        }
        return array;
    }

    public static WritableMap toPanelConfigMap(Map<String, Object> panelConfig) {
        return toWritableMap(panelConfig);
    }

    /** A Kookong remote for JS: its id, carrier frequency and device type. */
    public static WritableMap convertIrData(com.kookong.app.data.IrData irData) {
        WritableMap map = Arguments.createMap();
        map.putInt("rid", irData.rid);
        map.putInt("fre", irData.fre);
        map.putInt("type", irData.type);
        return map;
    }

    /**
     * The result is {error: message}.
     */
    public static WritableMap convertError(String message) {
        WritableMap map = Arguments.createMap();
        map.putString("error", message);
        return map;
    }
}
