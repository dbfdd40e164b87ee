package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

/**
 * The Bluetooth mesh module's part of the panels: its settings page presenters, its RN module and mesh actions.
 */
public interface IBlueMeshMoreManager {
    /**
     * Returns Object, so the caller casts it to the presenter it expects.
     */
    Object createMeshMorePresenter(Context context, Intent intent, IPanelMoreView view);

    Object createMeshMoreView(Context context, Intent intent, IPanelMoreView view);

    /**
     * Runs the named mesh action on the device. The outcome arrives through callback.
     */
    void requestMeshAction(String devId, String action, IResultCallback callback);

    /**
     * The same as requestMeshAction, with args passed in list order.
     */
    void requestMeshActionWithArgs(String devId, String action, ArrayList<Object> args, IResultCallback callback);

    /** The mesh RN module (TYRCTBlueMeshManager). */
    Object createMeshRnModule(ReactApplicationContext reactContext);
}
