// Stand-in for the Kookong IR SDK: written from its callers in this app.
package com.hzy.tvmao;

import android.os.Handler;
import android.os.Looper;

import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Kookong remote database: the air conditioner remotes (device type 5) by id, answered later on the main looper.
 * Modes: 0 cool, 1 heat, 2 auto, 3 fan, 4 dry.
 */
public final class KookongSDK {
    public static final int DEVICE_TYPE_AC = 5;
    private static final Map<String, IrData> REMOTES = new HashMap<>();

    static {
        // Two fixed remotes here; the Kookong SDK asks its server.
        REMOTES.put("7312", new IrData(7312, 38000, DEVICE_TYPE_AC, new int[]{0, 1, 2, 3, 4}, 16, 30, 4, 5, true));
        REMOTES.put("1608", new IrData(1608, 38000, DEVICE_TYPE_AC, new int[]{0, 3, 4}, 18, 32, 3, 0, false));
    }

    private KookongSDK() {
    }

    /** The remote with this id. */
    public static void getIRDataById(String rid, int deviceType, boolean zip, IRequestResult result) {
        find(rid, deviceType, result);
    }

    /** The remotes with these ids (comma separated), to try one after the other. */
    public static void testIRDataById(String rids, int deviceType, boolean zip, IRequestResult result) {
        find(rids, deviceType, result);
    }

    private static void find(final String rids, final int deviceType, final IRequestResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IrData> found = new ArrayList<>();
                for (String rid : rids == null ? new String[0] : rids.split(",")) {
                    IrData data = REMOTES.get(rid.trim());
                    if (data != null && data.type == deviceType) {
                        found.add(data);
                    }
                }
                if (found.isEmpty()) {
                    result.onFail(404, "No remote " + rids + " of device type " + deviceType);
                } else {
                    result.onSuccess("", new IrDataList(found));
                }
            }
        });
    }
}
