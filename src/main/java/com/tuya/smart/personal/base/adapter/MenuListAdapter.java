/*
 * Holds a copy of a settings page's MenuBean list and builds one row per entry from
 * personal_item_menu, reusing the views the ListView hands back. Each row's title comes from the
 * entry's data, while its subtitle, switch visibility and switch state depend on the entry's
 * switch mode. User actions go to the single OnMenuClickListener given at construction: row clicks
 * only for entries whose click flag is "1", and switch turns for every row that shows a switch.
 */
package com.tuya.smart.personal.base.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the menu entries of a settings page: title, subtitle and, for switch mode 1 (on) or 2 (off), a switch.
 * A click on a clickable entry and a turn of a switch go to the page.
 */
public class MenuListAdapter extends BaseAdapter {

    public interface OnMenuClickListener {
        void onMenuClick(MenuBean menuBean);

        void onSwitchChanged(MenuBean menuBean, boolean isChecked);
    }

    /**
     * The adapter's own list. setData copies entries into it, so adding to or removing from the
     * caller's list shows here only after setData is called again.
     */
    private final List<MenuBean> items = new ArrayList<>();
    private final OnMenuClickListener listener;

    public MenuListAdapter(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<MenuBean> menuBeans) {
        items.clear();
        // A null list simply leaves the adapter empty.
        if (menuBeans != null) {
            items.addAll(menuBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still carries the previous entry's texts and listeners, so every field
        // below is set again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_menu, parent, false);
        final MenuBean menuBean = getItem(position);
        IMenuBean data = menuBean.getData();
        ((TextView) view.findViewById(R.id.tv_menu_title)).setText(data.getTitle());
        // Entries with a switch (mode not 0) show the switch subtitle and the others show the
        // plain subtitle; an empty subtitle hides the line.
        String subTitle = menuBean.getSwitchMode() != 0 ? data.getSwitchSubTitle() : data.getSubTitle();
        TextView subTitleView = view.findViewById(R.id.tv_menu_subtitle);
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        CompoundButton switchView = view.findViewById(R.id.sw_menu);
        // Removed before setChecked, so restoring the state of a reused row does not fire the
        // listener it held for its previous entry.
        switchView.setOnCheckedChangeListener(null);
        switchView.setVisibility(menuBean.getSwitchMode() == 0 ? View.GONE : View.VISIBLE);
        // Mode 0 hides the switch, mode 1 shows it on, and any other value shows it off. For
        // example, mode 2 gives a visible, unchecked switch together with the switch subtitle.
        switchView.setChecked(menuBean.getSwitchMode() == 1);
        // Attached after setChecked, so only user turns are reported, and they carry the entry
        // this row now shows.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onSwitchChanged(menuBean, isChecked);
            }
        });
        // Only a click flag of exactly "1" makes the row clickable. Any other value, null
        // included, clears both the click listener and the clickability left over from a reused
        // row.
        view.setOnClickListener(TextUtils.equals("1", data.getClick()) ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(menuBean);
            }
        } : null);
        view.setClickable(TextUtils.equals("1", data.getClick()));
        return view;
    }
}
