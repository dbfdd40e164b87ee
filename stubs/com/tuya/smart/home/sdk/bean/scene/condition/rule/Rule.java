// Stand-in for the Tuya SDK's condition rule base: written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.List;

/**
 * What a condition compares: its expression as the cloud keeps it.
 */
public abstract class Rule {
    public abstract List<Object> toExpr();
}
