/*
 * List delegate that claims positions holding a HomeUILastTip and renders them with the
 * homepage_item_last layout.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.adapter.NaTipDelegate;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public class LastTipDelegate extends NaTipDelegate {

    @Override
    protected boolean isForViewType(@NonNull Object data, int position) {
        // The adapter data is cast to List<IHomeUIItem> without a check, so this only works for
        // adapters whose data is that list.
        return isLastTipItem((List<IHomeUIItem>) data, position);
    }

    public LastTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    protected boolean isLastTipItem(@NonNull List<IHomeUIItem> items,
                                   int position) {
        // position must lie within the list, because get is called on it directly.
        return items.get(position) instanceof HomeUILastTip;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.homepage_item_last;
    }
}
