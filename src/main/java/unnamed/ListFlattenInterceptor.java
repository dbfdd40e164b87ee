/*
 * Flattens a stat record's "list" of events into the record itself, adding beginTime and endTime
 * from the timestamps of the first and last events.
 */
package unnamed;

import com.tuya.smart.statsdk.intercept.ILinkInterceptor;

import java.util.List;
import java.util.Map;

/**
 * Stat List Interceptor
 */
public class ListFlattenInterceptor implements ILinkInterceptor {

    @Override
    public Map<String, Object> intercept(Map<String, Object> data) {
        try {
            // For example, {k:v, list:[{timestamp:1,a:x},{timestamp:5,a:y}]} becomes {k:v,
            // beginTime:1, endTime:5, a:y}. Later events overwrite earlier keys, and the copied
            // timestamp is removed after the loop.
            List<Map<String, Object>> events = (List<Map<String, Object>>) data.remove("list");
            if (events == null) {
                return data;
            }
            for (int i = 0; i < events.size(); i++) {
                Map<String, Object> event = events.get(i);
                if (i == 0) {
                    data.put("beginTime", event.get("timestamp"));
                }
                if (i == (events.size() - 1)) {
                    data.put("endTime", event.get("timestamp"));
                }
                data.putAll(event);
            }
            data.remove("timestamp");
        } catch (Throwable t) {
        }
        return data;
    }
}
