/*
 * Initialises Bugly only in the process whose name equals the package name, and only when the SDK
 * reports the account as not foreign.
 */
package com.tuya.smart.bugly;

import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseTask;
import unnamed.BuglyInitializer;
import unnamed.ServiceLocator;

public class BuglyPipleLine extends BaseTask {
    public BuglyPipleLine() {
    }

    @Override
    public void run() {
        String currentProcessName = ServiceLocator.getProcessInfo().getProcessName();
        String packageName = ServiceLocator.getApplication().getPackageName();
        if (!currentProcessName.equals(packageName))
            return;

        if (!TuyaSdk.isForeginAccount()) {
            BuglyInitializer.initBugly();
        }
    }
}
