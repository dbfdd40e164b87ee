/*
 * Turns a JSON object of data point values into three parallel lists for a BLE device: the numeric
 * id, a type code and the value's bytes, in the object's key order. Each key is looked up in the
 * device's schema from the SDK's data instance, and keys the schema doesn't know are dropped. So
 * after a successful parse the three lists have the same length, and index i describes one data
 * point.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Encodes dps (a JSON object) for a BLE device by its schema: ids, types (1 bool, 2 value, 3 string, 4 enum) and values.
 */
public class DpCodec {
    /**
     * Wraps one value's encoded bytes; getLen is their byte count.
     */
    public static class DpValue {
        private final byte[] data;

        DpValue(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public int getLen() {
            return data.length;
        }
    }

    /**
     * The parallel lists filled by encode; they stay null when the input fails to parse.
     */
    public static class DpEncodeResult {
        public List<Integer> dpIds;
        public List<Integer> dpType;
        public List<DpValue> dpValueSrcs;
    }

    /** The dps of the device that its schema knows (none when the JSON is not an object). */
    public static DpEncodeResult encode(int mode, String devId, String dps) {
        DpEncodeResult result = new DpEncodeResult();
        JSONObject values;
        try {
            // A parse failure returns the result with null lists, so callers check dpIds before
            // use.
            values = JSON.parseObject(dps);
        } catch (RuntimeException e) {
            return result;
        }
        // When the device has no schema, every key is skipped and the lists come back empty, not
        // null.
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        result.dpIds = new ArrayList<>();
        result.dpType = new ArrayList<>();
        result.dpValueSrcs = new ArrayList<>();
        for (String id : values.keySet()) {
            SchemaBean bean = schema == null ? null : schema.get(id);
            if (bean == null) {
                continue;
            }
            String type = bean.getSchemaType();
            // A key the schema knows must be a decimal id, or parseInt throws
            // NumberFormatException here.
            result.dpIds.add(Integer.parseInt(id));
            // Any schema type other than bool, value or enum, such as string, gets code 3.
            result.dpType.add("bool".equals(type) ? 1 : "value".equals(type) ? 2 : "enum".equals(type) ? 4 : 3);
            // Each value is stored as its JSON text in UTF-8: true becomes the four bytes of true,
            // 25 becomes "25", and a string keeps its quotes.
            result.dpValueSrcs.add(new DpValue(JSON.toJSONString(values.get(id)).getBytes(StandardCharsets.UTF_8)));
        }
        return result;
    }
}
