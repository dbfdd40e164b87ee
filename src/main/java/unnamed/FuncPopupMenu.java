/*
 * Dropdown menu of device functions shown below an anchor view. It lists rows from a FuncAdapter
 * in a vertical RecyclerView with dividers. The content view is built once in the constructor, and
 * the PopupWindow is created on the first showAt and then reused.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.adapter.FuncAdapter;
import com.tuya.smart.homepage.view.classic.utils.DividerItemDecoration;

/**
 * 设备功能悬浮菜单
 */
public final class FuncPopupMenu {
    private PopupWindow popupWindow;
    private View contentView;

    private FuncAdapter adapter;

    public FuncPopupMenu(Context context, View.OnClickListener clickListener) {
        adapter = new FuncAdapter(context, clickListener);

        contentView = LayoutInflater.from(context).inflate(R.layout.homepage_pop_window_func, null);
        RecyclerView mFuncRv = contentView.findViewById(R.id.recycler_func);
        mFuncRv.addItemDecoration(new DividerItemDecoration());
        mFuncRv.setAdapter(adapter);
        mFuncRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void showAt(View anchorView, DevStyle style) {
        // The window is focusable, and it gets an empty ColorDrawable background before each show.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The menu is placed below the anchor and shifted up by the dp_12 dimension, so it
        // overlaps the anchor's bottom edge by that amount.
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.getResources().getDimensionPixelOffset(R.dimen.dp_12));

        // The style is applied and the list refreshed after showing, so the rows reflect the style
        // passed in this call.
        adapter.updateStyle(style);
        adapter.notifyDataSetChanged();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
