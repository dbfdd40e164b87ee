// Stand-in for the Tuya SDK's ITuyaGwSearcher (LAN gateway search): written from its callers in this app.
package com.tuya.smart.home.sdk.api;

public interface ITuyaGwSearcher {
    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}
