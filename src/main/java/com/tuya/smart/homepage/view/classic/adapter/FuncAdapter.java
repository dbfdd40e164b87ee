/*
 * Fills a fixed menu of three rows: a style-switch entry, an order entry and a room-manager entry.
 * Each row takes its label and icon from parallel resource arrays chosen by the current DevStyle.
 * All rows share one click listener, and each row's position is stored as the view's tag so the
 * listener can tell the rows apart.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.view.classic.R;

import unnamed.DevStyle;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private Context mContext;

    /**
     * These are parallel arrays indexed by the INDEX_* constants. Only entry 0 differs between the
     * FEW and MULTI sets.
     */
    private static final int[] RES_FUNC_NAME_STYLE_FEW = new int[]{
            R.string.sl_homepage_grid_sort,
            R.string.sl_homepage_client_order,
            R.string.sl_homepage_room_manager
    };

    private static final int[] RES_FUNC_ICON_STYLE_FEW = new int[]{
            R.drawable.home_device_grid_icon,
            R.drawable.homepage_client_order,
            R.drawable.homepage_room_manager
    };

    private static final int[] RES_FUNC_NAME_STYLE_MULTI = new int[]{
            R.string.sl_homepage_list_sort,
            R.string.sl_homepage_client_order,
            R.string.sl_homepage_room_manager
    };
    private static final int[] RES_FUNC_ICON_STYLE_MULTI = new int[]{
            R.drawable.home_device_list_icon,
            R.drawable.homepage_client_order,
            R.drawable.homepage_room_manager
    };

    /**
     * Row positions, which match the array indices above.
     */
    public static final int INDEX_STYLE_SHIFT = 0;
    public static final int INDEX_ORDER = 1;
    public static final int INDEX_ROOM_MANAGER = 2;
    private DevStyle mCurStyle = DevStyle.TYPE_FEW;

    public FuncAdapter(Context context,  View.OnClickListener client) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = client;
        mContext = context;
    }


    /**
     * This only stores the style. Rows that are already bound keep their old label and icon until
     * they are bound again.
     */
    public void updateStyle(DevStyle style) {
        this.mCurStyle = style;
    }

    @NonNull
    @Override
    public FuncAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.homepage_item_pop_window_func, parent, false));

        // One shared listener serves every row. The tag set in ViewHolder.update identifies which
        // row was clicked.
        if (mOnClickListener != null) {
            holder.itemView.setOnClickListener(mOnClickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FuncAdapter.ViewHolder holder, int position) {
        holder.update(position, mCurStyle);
        // Only rows 1 and 2 get a content description. Row 0 gets none.
        if (position == INDEX_ORDER) {
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicesort));

        } else if (position == INDEX_ROOM_MANAGER) {
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_roommanage));

        }
    }
    @Override
    public int getItemCount() {
        // All four arrays hold three entries, so the count is 3 whichever style is active.
        return RES_FUNC_ICON_STYLE_FEW.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_func_title);
            mIvIcon = itemView.findViewById(R.id.iv_func_icon);
        }


        public void update(int position, DevStyle mCurStyle) {
            // The tag is the boxed Integer position.
            itemView.setTag(position);

            // Any style other than TYPE_FEW uses the MULTI arrays.
            if (mCurStyle == DevStyle.TYPE_FEW) {
                mTvTitle.setText(RES_FUNC_NAME_STYLE_FEW[position]);
                mIvIcon.setImageResource(RES_FUNC_ICON_STYLE_FEW[position]);
            } else {
                mTvTitle.setText(RES_FUNC_NAME_STYLE_MULTI[position]);
                mIvIcon.setImageResource(RES_FUNC_ICON_STYLE_MULTI[position]);
            }

        }
    }
}
