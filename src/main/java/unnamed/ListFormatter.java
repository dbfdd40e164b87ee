package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A list for the logs.
 */
public class ListFormatter {
    public static String format(List<?> list) {
        // fastjson text of the list; a null list gives "null".
        return JSON.toJSONString(list);
    }
}
