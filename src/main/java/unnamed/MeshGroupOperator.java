/*
 * Walks one combined list, added devices first and removed ones after, sending one mesh call at a
 * time and starting the next only from the previous call's callback. Each run registers a runnable
 * with MeshGroupManager that sets the stopped flag. The flag is checked before each device, so a
 * stop ends the walk after the call in flight and still reports the failures gathered so far.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a local group change over the mesh, one device after the other: the added devices join, the removed ones
 * leave; the listener hears each device and, at the end, the devices that did not answer.
 */
public class MeshGroupOperator {
    protected final Activity activity;
    /**
     * Shared by every run on this object; each operateGroup clears it.
     */
    private boolean stopped;

    public MeshGroupOperator(Activity activity) {
        this.activity = activity;
    }

    public void operateGroup(ITuyaBlueMeshGroup group, List<DeviceBean> added, List<DeviceBean> removed,
                             IMeshOperateGroupListener listener) {
        stopped = false;
        MeshGroupManager.getInstance().add(new Runnable() {
            @Override
            public void run() {
                stopped = true;
            }
        });
        // Order matters: next uses the number of added devices to tell adds from removes by index.
        List<DeviceBean> devices = new ArrayList<>(added);
        devices.addAll(removed);
        next(group, devices, added.size(), 0, 0, new ArrayList<MeshGroupFailBean>(), listener);
    }

    private void next(final ITuyaBlueMeshGroup group, final List<DeviceBean> devices, final int addCount,
                      final int index, final int done, final ArrayList<MeshGroupFailBean> failed,
                      final IMeshOperateGroupListener listener) {
        // Empty lists finish at once with an empty failure list; a stop ends the walk here, never
        // mid-call.
        if (index == devices.size() || stopped) {
            listener.onOperateFinish(failed);
            return;
        }
        final DeviceBean device = devices.get(index);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failed.add(new MeshGroupFailBean(device.getName(), error));
                // done + 1 counts the devices handled so far, this one included: the third device
                // reports 3.
                listener.onOperateFail(device, done + 1);
                next(group, devices, addCount, index + 1, done + 1, failed, listener);
            }

            @Override
            public void onSuccess() {
                listener.onOperateSuccess(device, done + 1);
                next(group, devices, addCount, index + 1, done + 1, failed, listener);
            }
        };
        // With 2 added and 1 removed, indexes 0 and 1 call addDevice and index 2 calls
        // removeDevice.
        if (index < addCount) {
            group.addDevice(device.getDevId(), callback);
        } else {
            group.removeDevice(device.getDevId(), callback);
        }
    }
}
