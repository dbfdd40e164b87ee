package com.tuya.smart.bluemesh.view;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;

/**
 * The mesh pairing page (route "meshConfig"): the devices joining the home's mesh.
 */
public interface IAddMeshDeviceView {
    /**
     * The devices a local pairing added, handed over when it finishes.
     */
    void localConfigFinish(ArrayList<DeviceBean> addedDevices);

    /**
     * Called once the mesh has been created, or has failed to be.
     */
    void createMeshResult(boolean success);

    void setRename(boolean rename);

    /** The devices added so far (null: just show the renamed ones again) and the page's title. */
    void updateView(ArrayList<MeshUiBean> devices, String title);

    void finishActivity(Intent data, boolean success);

    void addFragmentWithDefaultAnimation(Fragment fragment);

    void showBgViewWithoutAnimation();

    void showMessageTip(MessageTipRequestEventModel model);

    void hideMessageTip();

    /**
     * way says how the page is left; the presenter decides its values.
     */
    void finishBackMode(int way);

    /**
     * The success screen, listing the devices that joined.
     */
    void showSuccess(ArrayList<MeshUiBean> devices);
}
