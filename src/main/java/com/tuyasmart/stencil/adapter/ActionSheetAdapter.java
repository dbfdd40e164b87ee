/*
 * Adapts a list of PanelMenuBean entries for an AdapterView. Each row is a TextView inflated from
 * dialog_action_sheet_item that shows the entry's text resource, and each row id is the entry's
 * own id.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.List;

/**
 * The rows of an action sheet (layout dialog_action_sheet): one text per entry.
 */
public class ActionSheetAdapter extends BaseAdapter {
    private final List<PanelMenuBean> data;
    private final Context context;

    public ActionSheetAdapter(List<PanelMenuBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PanelMenuBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the beans, so beans with the same id give rows with the same id, and
        // item clicks report this value as the id.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused unchanged, and the cast expects the item layout's root to be a
        // TextView. Inflating with attachToRoot false applies the parent's layout params without
        // adding the view to the parent.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet_item, parent, false));
        // The int overload of setText reads its argument as a string resource id, so getTextResId
        // must name an existing resource.
        view.setText(getItem(position).getTextResId());
        return view;
    }
}
