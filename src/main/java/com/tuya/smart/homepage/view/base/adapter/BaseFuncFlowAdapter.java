/*
 * Turns a list of functions into one chip view each inside a parent layout, with the function's
 * title and shown status on it, and reports a tapped chip's bean to the listener. Either attach or
 * setData redraws the chips, so the two can come in any order. Nothing is drawn until a parent is
 * attached.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's function chips (for {@link com.tuya.smart.uispecs.component.FlowLayout}): name and state; a tap hands the
 * function to the listener.
 */
public class BaseFuncFlowAdapter {

    /** A tap on a chip. */
    public interface OnDpClickViewListener {
        void onDpClick(ClientDpUiBean clientDpUiBean);
    }

    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the list, so a caller's later changes to its list don't show until
     * setData is called again.
     */
    private final List<ClientDpUiBean> data = new ArrayList<>();
    private OnDpClickViewListener listener;
    private ViewGroup parent;

    public BaseFuncFlowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setOnDpClickViewListener(OnDpClickViewListener listener) {
        this.listener = listener;
    }

    /** The layout that shows the chips. */
    public void attach(ViewGroup parent) {
        this.parent = parent;
        refresh();
    }

    public void setData(List<ClientDpUiBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        refresh();
    }

    private void refresh() {
        // setData before attach only stores the list; the attach call draws it.
        if (parent == null) {
            return;
        }
        // Each refresh clears the parent and rebuilds every chip, so repeated calls never stack
        // duplicates.
        parent.removeAllViews();
        for (final ClientDpUiBean bean : data) {
            View chip = inflater.inflate(R.layout.homepage_item_func_chip, parent, false);
            ((TextView) chip.findViewById(R.id.tv_chip_title)).setText(bean.getTitle());
            ((TextView) chip.findViewById(R.id.tv_chip_status)).setText(bean.getDisplayStatus());
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the chips were drawn
                    // still receives taps.
                    if (listener != null) {
                        listener.onDpClick(bean);
                    }
                }
            });
            parent.addView(chip);
        }
    }
}
