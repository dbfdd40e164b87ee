// Stand-in for the Tuya statistics SDK's ILinkInterceptor (reshapes a linked event before it is kept): written from
// its implementation in this app (ListFlattenInterceptor).
package com.tuya.smart.statsdk.intercept;

import java.util.Map;

public interface ILinkInterceptor {
    Map<String, Object> intercept(Map<String, Object> data);
}
