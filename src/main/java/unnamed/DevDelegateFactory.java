/*
 * Builds the ordered delegate lists for the two home device list styles. The two lists differ only
 * in their first, device-row delegate, and both end with the empty-tip, share-tip and last-tip
 * delegates in that order.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.adapter.NaEmptyTipDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaShareTipDelegate;
import com.tuya.smart.homepage.view.classic.adapter.delegate.NaFewStyleDevDelegate;
import com.tuya.smart.homepage.view.classic.adapter.delegate.NaMultiStyleDevDelegate;

import java.util.ArrayList;
import java.util.List;

public final class DevDelegateFactory {

    //fewStyle delegate
    public static List<BaseDevDelegate> createFewStyleDelegates(Context context, LayoutInflater inflater) {
        // Every call returns a new ArrayList holding new delegate instances. No presenter is set
        // here; each delegate's presenter stays null until setPresenter is called on it.
        List<BaseDevDelegate> delegateList = new ArrayList<>();
        //设备
        delegateList.add(new NaFewStyleDevDelegate(inflater, context));
        //空提示
        delegateList.add(new NaEmptyTipDelegate(inflater, context));
        //分享提示
        delegateList.add(new NaShareTipDelegate(inflater, context));
        //最后一条
        delegateList.add(new LastTipDelegate(inflater, context));
        return delegateList;
    }

    //multiStyle delegate
    public static List<BaseDevDelegate> createMultiStyleDelegates(Context context, LayoutInflater inflater) {
        // Same as the few-style list, except that the first delegate renders devices in the multi
        // style.
        List<BaseDevDelegate> delegateList = new ArrayList<>();
        //设备
        delegateList.add(new NaMultiStyleDevDelegate(inflater, context));
        //空提示
        delegateList.add(new NaEmptyTipDelegate(inflater, context));
        //分享提示
        delegateList.add(new NaShareTipDelegate(inflater, context));
        //最后一条
        delegateList.add(new LastTipDelegate(inflater, context));
        return delegateList;
    }
}
