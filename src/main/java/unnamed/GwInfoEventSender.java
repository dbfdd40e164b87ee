/*
 * Posts a list of gateway info beans as one GwInfoListEvent through EventSender.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

public class GwInfoEventSender extends EventSender {
    public static void post(List<GwInfoBean> gwInfos) {
        GwInfoListEvent event = new GwInfoListEvent(gwInfos);
        EventSender.send(event);
    }
}
