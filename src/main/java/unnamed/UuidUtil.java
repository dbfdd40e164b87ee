/*
 * Makes random ids from a UUID by taking its 36-character string form and dropping the four
 * hyphens, which leaves 32 hex characters.
 */
package unnamed;

import java.util.UUID;

public class UuidUtil {

    public static String randomId() {
        UUID uuid = UUID.randomUUID();//获取UUID并转化为String对象
        String id = uuid.toString();
        id = id.replace("-", "");//去掉UUID字符串中的“-”
        return id;
    }

}
