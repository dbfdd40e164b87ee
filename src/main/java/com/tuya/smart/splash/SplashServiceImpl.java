package com.tuya.smart.splash;

/**
 * Holds the account's experience (demo) and expiry flags that the splash screen fetched.
 */
public class SplashServiceImpl {
    /**
     * These are static, so the flags last for the whole process and read false until the splash
     * sets them.
     */
    private static boolean isExperience;
    private static boolean isExpire;

    public static void setIsExperience(boolean experience) {
        isExperience = experience;
    }

    public static void setIsExpire(boolean expire) {
        isExpire = expire;
    }

    public static boolean isExpire() {
        return isExpire;
    }
}
