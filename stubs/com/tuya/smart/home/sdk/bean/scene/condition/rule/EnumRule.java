// Stand-in for the Tuya SDK's EnumRule (a dp equals a value): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnumRule extends Rule {
    private final String code;
    private final Object value;

    private EnumRule(String code, Object value) {
        this.code = code;
        this.value = value;
    }

    public static EnumRule newInstance(String code, Object value) {
        return new EnumRule(code, value);
    }

    @Override
    public List<Object> toExpr() {
        List<Object> expr = new ArrayList<>();
        expr.add(new ArrayList<Object>(Arrays.asList("$dp" + code, "==", value)));
        return expr;
    }
}
