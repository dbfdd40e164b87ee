// Stand-in for the Tuya SDK's encrypted API request parameters: written from its callers in this app; the in-memory cloud reads them like ApiParams.
package com.tuya.smart.android.base;

public class EncryptApiParams extends ApiParams {
    public EncryptApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
