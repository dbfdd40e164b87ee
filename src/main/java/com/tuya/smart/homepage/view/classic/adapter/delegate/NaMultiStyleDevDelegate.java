/*
 * Binds device entries into two-column grid cards for a home list, following the same
 * create-and-bind flow as the single-row delegate but with a smaller card. The ViewHolder fills in
 * the icon, name, room and sensor data, then shows or hides the switch and function icon depending
 * on whether the item counts as online. Last, it sets the name's top padding from the visibility
 * those steps left. A shared click listener takes the bean from the clicked view's tag and calls
 * the presenter only when it is non-null.
 */
package com.tuya.smart.homepage.view.classic.adapter.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.widget.SensorStatusView;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

import unnamed.BaseDevDelegate;
import unnamed.ServiceLocator;
import unnamed.DevSwitchHelper;
import unnamed.ShadowViewUtil;
import unnamed.DisplayUtils;
import unnamed.ViewClickUtil;

public class NaMultiStyleDevDelegate extends BaseDevDelegate {
    @Override
    public boolean isForViewType(@NonNull Object items, int position) {
        // The unchecked cast assumes the adapter's items are an IHomeUIItem list; the row is
        // accepted only when the item is a HomeItemUIBean.
        return isHomeItem((List<IHomeUIItem>)items, position);
    }

    @Override
    public void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindHomeItem((List<IHomeUIItem>)items, position, holder, payloads);
    }

    public NaMultiStyleDevDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    protected boolean isHomeItem(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.homepage_classic_item_dev_mult, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The three clickable views share one listener, which tells them apart by view id and
        // reads the bean from each view's tag.
        ViewClickUtil.setClickListener(viewHolder.mIvSwitch, itemClickListener);
        ViewClickUtil.setClickListener(viewHolder.mIvFuncShow, itemClickListener);
        ViewClickUtil.setClickListener(viewHolder.mCVItem, itemClickListener);
        return viewHolder;
    }

    protected void bindHomeItem(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder)holder;
        HomeItemUIBean itemUIBean = (HomeItemUIBean) items.get(position);
        viewHolder.update(itemUIBean);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Computed once, when the class is loaded, from the screen width at that moment, so a
         * later change in width is not picked up. With a 1080 px screen, dp_30 at 90 px and dp_4
         * at 12 px, itemWidth is (1080 - 90 - 12) / 2 = 489 px. With dp_28 at 84 px, the name's
         * maximum width is 489 - 84 = 405 px.
         */
        private static int itemWidth;
        private static int itemPadding;
        static {
            Resources resources = ServiceLocator.getContext().getResources();
            itemWidth = (DisplayUtils.getScreenWidth(ServiceLocator.getContext()) - resources.getDimensionPixelOffset(R.dimen.dp_30)
                    - resources.getDimensionPixelOffset(R.dimen.dp_4)) / 2;
            itemPadding = resources.getDimensionPixelOffset(R.dimen.dp_28);
        }
        private TextView mTvDevName;
        private TextView mTvDevRoom;
        private ImageView mIvDevIcon;
        private ImageView mIvFuncShow;
        private ImageView mIvSwitch;
        private SensorStatusView mSensorStatus;
        private ConstraintLayout mClItem;
        private AnimCardView mCVItem;

        private ViewHolder(View itemView) {
            super(itemView);
            mTvDevName = itemView.findViewById(R.id.tv_dev_name);
            mTvDevRoom = itemView.findViewById(R.id.tv_dev_room);
            mIvDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvFuncShow = itemView.findViewById(R.id.iv_func_icon);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mClItem = itemView.findViewById(R.id.cl_item);
            mCVItem = itemView.findViewById(R.id.cv_multi_item);
        }

        private void normalInfoUpdate(HomeItemUIBean itemUIBean) {
            Context infoContext = mCVItem.getContext();
            // Only null falls back to the default icon; any other string, empty included, goes
            // through Uri.parse.
            if (itemUIBean.getIconUrl() == null) {
                mIvDevIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            } else {
                Uri uri = Uri.parse(itemUIBean.getIconUrl());
                mIvDevIcon.setImageURI(uri);
            }
            mTvDevName.setText(itemUIBean.getTitle());
            if(TextUtils.isEmpty(itemUIBean.getRoomBelong())){
                ViewClickUtil.setGone(mTvDevRoom);
            }else{
                ViewClickUtil.setVisible(mTvDevRoom);
                mTvDevRoom.setText(itemUIBean.getRoomBelong());
            }

            // The cap keeps a long name inside half the screen, leaving dp_28 of the card for
            // padding.
            mTvDevName.setMaxWidth(itemWidth - itemPadding);

            if (itemUIBean.isGroup()) {
                mTvDevName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.homepage_white_item_group, 0);
            } else {
                // The badge is cleared explicitly so that a recycled group card does not keep it.
                mTvDevName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            mSensorStatus.setSensorData(itemUIBean.getMonitorUIBean(), itemUIBean.getSensorUIBeanList(),
                    itemUIBean.getSwitchStatus(), itemUIBean.isOnline());

            // The same shadow settings as the single-row cards: white fill, dp_8 radius, dp_4
            // shadow and a dp_0, dp_1 offset.
            ShadowViewUtil.setShadowBackground(mCVItem,
                    ContextCompat.getColor(infoContext, R.color.white),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_8),
                    ContextCompat.getColor(infoContext, R.color.dev_card_shadow),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_1));
        }

        private void onlineUpdate(HomeItemUIBean itemUIBean) {
            // The alpha is reset to fully opaque because a recycled holder may still be dimmed
            // from offlineUpdate.
            mCVItem.setAlpha(1.0f);

            if (itemUIBean.hasSubItems()) {
                ViewClickUtil.setVisible(mIvFuncShow);
            } else {
                ViewClickUtil.setGone(mIvFuncShow);
            }
            if (DevSwitchHelper.isSwitchShown(itemUIBean)) {
                ViewClickUtil.setVisible(mIvSwitch);
                // Only a status of 1 shows the on image; every other value shows off.
                mIvSwitch.setImageResource(itemUIBean.getSwitchStatus() == 1
                        ? R.drawable.homepage_classic_multi_item_on : R.drawable.homepage_classic_multi_item_off);
            } else {
                ViewClickUtil.setGone(mIvSwitch);
            }
        }

        private void offlineUpdate() {
            mCVItem.setAlpha(0.5f);

            ViewClickUtil.setGone(mIvSwitch);
            ViewClickUtil.setGone(mIvFuncShow);
        }

        private void tagUpdate(HomeItemUIBean itemUIBean) {
            mCVItem.setTag(itemUIBean);
            mIvSwitch.setTag(itemUIBean);
            // itemClickListener reads these tags, so update sets them before anything else.
            mIvFuncShow.setTag(itemUIBean);
        }

        private void update(HomeItemUIBean itemUIBean) {
            tagUpdate(itemUIBean);
            normalInfoUpdate(itemUIBean);
            // Groups are never dimmed; only single devices that are offline take the offline path.
            if (!itemUIBean.isOnline() && !itemUIBean.isGroup()) {
                offlineUpdate();
            } else {
                onlineUpdate(itemUIBean);
            }
            // This check has to come after the online or offline update, which decides whether the
            // function icon is shown. A name with an icon or room label next to it gets dp_8 of
            // top padding. A name alone gets dp_18, which moves it lower in the card.
            if (mIvFuncShow.getVisibility() == View.VISIBLE || mTvDevRoom.getVisibility() == View.VISIBLE) {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.dp_8), 0, 0);
            }
            else {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.dp_18), 0, 0);
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeItemUIBean itemUIBean = (HomeItemUIBean) v.getTag();
            if (v.getId() == R.id.cv_multi_item) {
                if (presenter != null) {
                    presenter.onItemClick(itemUIBean);
                }
            } else if (v.getId() == R.id.iv_func_icon) {
                if (presenter != null) {
                    // The function icon passes the bean's device list, not the bean itself, unlike
                    // the other two branches.
                    presenter.onClientDpListClick(itemUIBean.getDeviceUiBeanList());
                }
            } else if (v.getId() == R.id.iv_dev_switch) {
                if (presenter != null) {
                    presenter.onItemSettingClick(itemUIBean);
                }
            }
        }
    };
}
