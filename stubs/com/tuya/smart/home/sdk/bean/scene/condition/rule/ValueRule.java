// Stand-in for the Tuya SDK's ValueRule (a numeric compare of a dp or a weather value): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValueRule extends Rule {
    private final String code;
    private final String operator;
    private final Object value;

    private ValueRule(String code, String operator, Object value) {
        this.code = code;
        this.operator = operator;
        this.value = value;
    }

    public static ValueRule newInstance(String code, String operator, Object value) {
        return new ValueRule(code, operator, value);
    }

    @Override
    public List<Object> toExpr() {
        List<Object> expr = new ArrayList<>();
        expr.add(new ArrayList<Object>(Arrays.asList("$" + code, operator, value)));
        return expr;
    }
}
