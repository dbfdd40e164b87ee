/*
 * Key names for stat settings, all built on one prefix; DEBUG_KEY, for example, is
 * "tuyaSmart_stat_isdebug".
 */
package unnamed;

public class StatConstants {
    private static String PREFIX = "tuyaSmart_stat";
    public static String SWITCH_KEY = PREFIX + "_switch";
    public static String DEBUG_KEY = PREFIX + "_isdebug";
    public static final String INSTALL_KEY = PREFIX + "_install";
    public static final String VERSION_NAME_KEY = PREFIX + "_version_name";
    public static final String START_TIME_KEY = PREFIX + "_start_time";
}
