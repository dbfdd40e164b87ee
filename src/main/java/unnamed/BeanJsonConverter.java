/*
 * Converts beans to and from JSON text through fastjson's static JSON class, so every caller
 * shares one set of parse rules.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Beans to and from JSON text (fastjson).
 */
public class BeanJsonConverter {

    public <T> T fromJson(String json, Type type) throws JsonConvertException {
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            // Any runtime failure while parsing, such as malformed text, becomes the checked
            // JsonConvertException, which callers must handle.
            throw new JsonConvertException(e);
        }
    }

    public String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
