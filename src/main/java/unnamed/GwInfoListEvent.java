/*
 * Event carrying the gateway info list that GwInfoEventSender posts; the list is stored as given.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.List;

public class GwInfoListEvent {
    private List<GwInfoBean> gwInfos;

    public GwInfoListEvent(List<GwInfoBean> gwInfos) {
        this.gwInfos = gwInfos;
    }

    public List<GwInfoBean> getGwInfos() {
        return gwInfos;
    }
}
