// Stand-in for the Kookong IR SDK: written from its callers in this app.
package com.hzy.tvmao.interf;

/** The answer of a Kookong request. */
public interface IRequestResult {
    void onSuccess(String customFlag, Object object);

    void onFail(Integer errorCode, String errMsg);
}
