package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.bean.DataParseBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the offline data channel's packages (JSON): the first holds the time dp and the dp descriptions, the others
 * the dps with their times.
 */
public class DataPointParser {
    public static DataParseBean parseFirstPackage(String uuid, byte[] data) {
        // Malformed JSON throws a fastjson exception, a RuntimeException, and the method returns
        // null.
        try {
            JSONObject first = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            DataParseBean bean = new DataParseBean();
            // A missing "timeDpId" reads as 0.
            bean.timeDpId = first.getIntValue("timeDpId");
            // A missing "dpDes" gives an empty list, never null.
            bean.dpDesList = first.getJSONArray("dpDes") == null ? new ArrayList<String>()
                    : first.getJSONArray("dpDes").toJavaList(String.class);
            return bean;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static List<DataParseBean.BatchDps> parsePackage(String uuid, byte[] data, int timeDpId, List<String> dpDes) {
        try {
            // The result depends on the bytes alone; null when they are not a JSON array of
            // batches.
            return JSON.parseArray(new String(data, StandardCharsets.UTF_8), DataParseBean.BatchDps.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** All packages at once: the first's descriptions and the dps. */
    public static DataParseBean parseAll(String uuid, byte[] data) {
        DataParseBean bean = new DataParseBean();
        // Only batchDps is filled, and it is null when parsing fails.
        bean.batchDps = parsePackage(uuid, data, 0, null);
        return bean;
    }
}
