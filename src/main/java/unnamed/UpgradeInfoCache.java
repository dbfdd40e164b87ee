package unnamed;

import java.util.HashMap;
import java.util.Map;

public class UpgradeInfoCache {

    /**
     * One static string-to-string map, shared by all code in the process.
     */
    public static Map<String, String> cache = new HashMap<>();

}
