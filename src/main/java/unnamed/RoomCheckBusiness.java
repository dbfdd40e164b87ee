/*
 * Issues two session-bound API requests, one for default rooms and one for recommended rooms. Each
 * delivers its parsed RoomCheckBean list asynchronously to the given listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;

public class RoomCheckBusiness extends Business {

    public void queryRoomList(final ResultListener<ArrayList<RoomCheckBean>> listener) {
        ApiParams urlBuilder = new ApiParams(
                "tuya.m.room.default.list",
                "1.0"
        );
        // Marks the request as needing a logged-in session. The two queries use API version 1.0
        // and differ only in API name.
        urlBuilder.setSessionRequire(true);
        asyncArrayList(urlBuilder, RoomCheckBean.class, listener);
    }

    public void queryRecommendRoomList(final ResultListener<ArrayList<RoomCheckBean>> listener){
        ApiParams urlBuilder = new ApiParams(
                "tuya.m.room.recommend.list",
                "1.0"
        );
        urlBuilder.setSessionRequire(true);
        asyncArrayList(urlBuilder, RoomCheckBean.class, listener);
    }
}
