// Stand-in for the Tuya mesh SDK's ITuyaBlueMeshActivator: written from its callers in this app.
package com.tuya.smart.sdk.api.bluemesh;

public interface ITuyaBlueMeshActivator {
    void startActivator();

    void stopActivator();
}
