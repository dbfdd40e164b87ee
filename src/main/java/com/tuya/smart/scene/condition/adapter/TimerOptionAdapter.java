/*
 * Keeps the row labels and a days string, and getView builds each row from them. Each position
 * gets a new check box that cannot be clicked, and it is checked when the character at that
 * position of the string is '1'.
 */
package com.tuya.smart.scene.condition.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the week, each with its check box (the row's tag), checked by the days string ("1000001", Sunday first).
 */
public class TimerOptionAdapter extends BaseAdapter {
    private final List<Integer> options = new ArrayList<>();
    /**
     * Character i of this string decides row i. A null argument is stored as empty, so no row is
     * checked.
     */
    private String chosen = "";

    public void setOptionList(List<Integer> optionNames, String chosenDays) {
        options.clear();
        options.addAll(optionNames);
        chosen = chosenDays == null ? "" : chosenDays;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Integer getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call builds a new box.
        CheckBoxWithAnim box = new CheckBoxWithAnim(parent.getContext());
        box.setText(options.get(position));
        // With "1000001", rows 0 and 6 are checked. If the string is shorter than the list, the
        // rows past its end stay unchecked instead of throwing.
        box.setChecked(position < chosen.length() && chosen.charAt(position) == '1');
        // The box takes neither clicks nor focus, so a tap goes to the list row.
        box.setClickable(false);
        box.setFocusable(false);
        box.setTag(box);
        return box;
    }
}
