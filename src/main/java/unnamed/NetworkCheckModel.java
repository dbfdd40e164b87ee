package unnamed;

import android.content.Context;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * The three steps of a network check: the route to the cloud, the device's Wi-Fi signal, the network's quality.
 */
public class NetworkCheckModel implements INetworkCheck.INetworkCheckModelView {
    private final Context context;

    public NetworkCheckModel(Context context) {
        this.context = context;
    }

    @Override
    public List<NetworkCheckBean> loadCheckItems() {
        // The list's order is the order of the steps: route first, then signal, then quality. Each
        // bean is built from its title alone.
        List<NetworkCheckBean> items = new ArrayList<>();
        items.add(new NetworkCheckBean(context.getString(R.string.ty_dndr_check_route)));
        items.add(new NetworkCheckBean(context.getString(R.string.ty_dndr_check_signal)));
        items.add(new NetworkCheckBean(context.getString(R.string.ty_dndr_check_quality)));
        return items;
    }
}
