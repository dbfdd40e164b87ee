package unnamed;

import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home list's taps on a row's switch and function chips do: they go over the event bus to the quick
 * control ({@link DpControlPresenter}), which turns a bool over, or shows the dp dialog, and sends what is chosen.
 */
public final class DpNavigator {

    /** A function chip: a bool function is turned over, any other opens its page of the dp dialog. */
    public static void handleClientDp(ClientDpUiBean dp, boolean isAdmin) {
        // isAdmin travels in the event's isSwitch flag.
        TuyaSdk.getEventBus().post(toEvent(dp, isAdmin));
    }

    /** The functions of a row: the dp dialog with a page for each. */
    public static void handleClientDpList(List<ClientDpUiBean> dps, boolean isAdmin) {
        List<DpEvent> events = new ArrayList<>();
        for (ClientDpUiBean dp : dps) {
            events.add(toEvent(dp, isAdmin));
        }
        // One event per function, in the list's order.
        TuyaSdk.getEventBus().post(new DpPanelConfig(events));
    }

    /** The row's switch: turned over. */
    public static void openDeviceSetting(HomeItemUIBean item, boolean isAdmin) {
        // A status of 1 sends false and any other status sends true. The dp code and icon stay
        // null.
        TuyaSdk.getEventBus().post(new DpEvent(0, item.getId(), null, item.getSwitchStatus() != 1, isAdmin, null));
    }

    private static DpEvent toEvent(ClientDpUiBean dp, boolean isAdmin) {
        // Function events always carry false. The receiver decides the new value.
        return new DpEvent(1, dp.getParentId(), dp.getId(), false, isAdmin, dp.getIconFontContent());
    }

    /** The devices' warnings changed: the home list is told. */
    public static void notifyDataChanged() {
        TuyaSdk.getEventBus().post(new WarnUpdateEventModel());
    }
}
