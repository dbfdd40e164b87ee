/*
 * Binds device entries of a home list into single-row cards, one delegate per row type, with the
 * adapter asking isForViewType and then onCreateViewHolder and onBindViewHolder. The ViewHolder
 * fills the card from a HomeItemUIBean in a fixed order: click tags, room, icon and sensor data,
 * the online or offline controls, and last the compose layout's right constraint, which depends on
 * what the earlier steps left visible. One shared click listener reads the bean back from the
 * clicked view's tag and routes it to the presenter by view id. Chip taps in the function flow
 * list go to the presenter directly.
 */
package com.tuya.smart.homepage.view.classic.adapter.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.homepage.view.base.adapter.BaseFuncFlowAdapter;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.widget.SensorStatusView;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.FlowLayout;

import java.util.List;

import unnamed.BaseDevDelegate;
import unnamed.ServiceLocator;
import unnamed.DevSwitchHelper;
import unnamed.ShadowViewUtil;
import unnamed.DisplayUtils;
import unnamed.ViewClickUtil;

public class NaFewStyleDevDelegate extends BaseDevDelegate {
    /**
     * Resolved once, when the class is loaded, through the ServiceLocator context. Used as the
     * compose layout's right margin when nothing trails it (defaultRightMargin) or when a switch
     * or sensor view sits to its right (compactRightMargin).
     */
    private static final int defaultRightMargin = ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20);
    private static final int compactRightMargin = ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);

    @Override
    public boolean isForViewType(@NonNull Object items, int position) {
        // Accepts a row only when the item at this position is a HomeItemUIBean; the unchecked
        // cast assumes the adapter's items are an IHomeUIItem list.
        return isHomeItem((List<IHomeUIItem>) items, position);
    }

    @Override
    public void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindHomeItem((List<IHomeUIItem>) items, position, holder, payloads);
    }

    @Override
    public void release() {
        
    }

    public NaFewStyleDevDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    /**
     * Throws if position is outside the list, since it calls get without a bounds check.
     */
    protected boolean isHomeItem(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.homepage_classic_item_dev_few_na, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, inflater);
        // The same listener serves all three views and tells them apart by view id, so each view's
        // id must match a branch in itemClickListener.
        ViewClickUtil.setClickListener(viewHolder.mAnimDevItem, itemClickListener);
        ViewClickUtil.setClickListener(viewHolder.mIvSwitch, itemClickListener);
        ViewClickUtil.setClickListener(viewHolder.mTvFunc, itemClickListener);
        // Chip taps are forwarded with the tapped ClientDpUiBean and skip the tag lookup used by
        // the other clicks.
        viewHolder.mBaseFuncFlowAdapter.setOnDpClickViewListener(new BaseFuncFlowAdapter.OnDpClickViewListener() {
            @Override
            public void onDpClick(ClientDpUiBean clientDpUiBean) {
                presenter.onClientDpClick(clientDpUiBean);
            }
        });
        return viewHolder;
    }

    protected void bindHomeItem(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast matches the isForViewType check, so only HomeItemUIBean rows reach this point.
        HomeItemUIBean itemUIBean = (HomeItemUIBean) items.get(position);
        viewHolder.update(itemUIBean);
        // The field is overwritten on every bind and holds the params of the most recently bound
        // card.
        itemMarginParams = (ViewGroup.MarginLayoutParams) viewHolder.mAnimDevItem.getLayoutParams();
        // The first row gets a dp_10 top gap and every later row a dp_5 gap, so the list starts a
        // little below its top edge.
        if (position == 0) {
            itemMarginParams.topMargin = ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        } else {
            itemMarginParams.topMargin = ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5);
        }
        viewHolder.mAnimDevItem.setLayoutParams(itemMarginParams);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;  
        private TextView mTvRoom;
        private TextView mTvFunc;
        private SimpleDraweeView mIvIcon;
        private ImageView mIvSwitch;
        private SensorStatusView mSensorStatus;
        private LinearLayout mComposeLayout;
        private AnimCardView mAnimDevItem;
        private ConstraintLayout mClItem;
        private FlowLayout mFlFuncList;
        /**
         * Created once per holder and reused across binds; onlineUpdate gives it a new device list
         * each time.
         */
        private BaseFuncFlowAdapter mBaseFuncFlowAdapter;

        private ViewHolder(View itemView, LayoutInflater inflater) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_dev_name);
            mTvRoom = itemView.findViewById(R.id.tv_dev_room);
            mTvFunc = itemView.findViewById(R.id.tv_dev_func);
            mIvIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mComposeLayout = itemView.findViewById(R.id.ll_dev_compose);
            mAnimDevItem = itemView.findViewById(R.id.cv_dev_item);
            mClItem = itemView.findViewById(R.id.cl_item);
            mFlFuncList = itemView.findViewById(R.id.fl_dev_func);
            mBaseFuncFlowAdapter = new BaseFuncFlowAdapter(inflater);
            // The flow layout builds its chips through this adapter, so the holder only has to
            // call setData.
            mFlFuncList.setAdapter(mBaseFuncFlowAdapter);
        }

        private void roomInfoUpdate(HomeItemUIBean itemUIBean) {
            // An empty or null room hides the room label entirely, so it takes no space in the
            // card.
            if (TextUtils.isEmpty(itemUIBean.getRoomBelong())) {
                ViewClickUtil.setGone(mTvRoom);
            } else {
                ViewClickUtil.setVisible(mTvRoom);
                mTvRoom.setText(itemUIBean.getRoomBelong());
            }
        }

        private void normalInfoUpdate(HomeItemUIBean itemUIBean) {
            // A non-null URL is passed to the Drawee view as is, even when it is empty. Only null
            // falls back to the bundled default icon.
            if (itemUIBean.getIconUrl() != null) {
                mIvIcon.setImageURI(itemUIBean.getIconUrl());
            } else {
                mIvIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            }
            mTvName.setText(itemUIBean.getTitle());
            // Groups get a trailing group badge. Every other item passes 0, which clears any badge
            // left over from a recycled group row.
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemUIBean.isGroup() ? R.drawable.homepage_white_item_group :
                    0, 0);
            mSensorStatus.setSensorData(itemUIBean.getMonitorUIBean(), itemUIBean.getSensorUIBeanList(),
                    itemUIBean.getSwitchStatus(), itemUIBean.isOnline());
            // When the sensor view is shown it takes a quarter of the screen width minus dp_20.
            // For example, with a 1080 px screen and dp_20 at 60 px, the width is (1080 - 60) / 4
            // = 255 px.
            if (mSensorStatus.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSensorStatus.getLayoutParams();
                layoutParams.width = (DisplayUtils.getScreenWidth(mSensorStatus.getContext())
                        - mSensorStatus.getResources().getDimensionPixelOffset(R.dimen.dp_20)) / 4;
                mSensorStatus.setLayoutParams(layoutParams);
            }

            Context infoContext = mAnimDevItem.getContext();
            // The card background is set on every bind: white fill, dp_8 corner radius,
            // dev_card_shadow color, dp_4 shadow size and a dp_0, dp_1 offset.
            ShadowViewUtil.setShadowBackground(mAnimDevItem,
                    ContextCompat.getColor(infoContext, R.color.white),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_8),
                    ContextCompat.getColor(infoContext, R.color.dev_card_shadow),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    infoContext.getResources().getDimensionPixelOffset(R.dimen.dp_1));
        }

        private void onlineUpdate(HomeItemUIBean itemUIBean) {
            // Alpha and background are reset here because a recycled holder may still carry the
            // dimmed state from offlineUpdate.
            mAnimDevItem.setAlpha(1.0f);
            mClItem.setBackgroundResource(0);
            if (itemUIBean.hasSubItems()) {
                ViewClickUtil.setVisible(mTvFunc);
                // This setVisible is overridden two lines down, where the list's final visibility
                // follows isShowAllSubItems.
                ViewClickUtil.setVisible(mFlFuncList);
                mTvFunc.setText(R.string.device_functions_off);
                mBaseFuncFlowAdapter.setData(itemUIBean.getDeviceUiBeanList());
                mFlFuncList.setVisibility(itemUIBean.isShowAllSubItems() ? View.VISIBLE : View.GONE);
                // The arrow drawable follows the same isShowAllSubItems flag as the list, so the
                // arrow and the list always agree.
                mTvFunc.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemUIBean.isShowAllSubItems() ?
                        R.drawable.homepage_classic_flew_item_quick_expand : R.drawable.homepage_classic_flew_item_quick_collapse, 0);
            } else {
                ViewClickUtil.setGone(mFlFuncList);
                ViewClickUtil.setGone(mTvFunc);
            }
            if (DevSwitchHelper.isSwitchShown(itemUIBean)) {
                ViewClickUtil.setVisible(mIvSwitch);
                // Only a status of exactly 1 shows the on image; any other value shows off.
                mIvSwitch.setImageResource(itemUIBean.getSwitchStatus() == 1
                        ? R.drawable.homepage_classic_flew_item_on : R.drawable.homepage_classic_flew_item_off);
            } else {
                ViewClickUtil.setGone(mIvSwitch);
            }
        }

        private void offlineUpdate() {
            // Offline cards are drawn at half opacity and lose every control, so the only
            // remaining tap target is the card itself.
            mAnimDevItem.setAlpha(0.5f);
            mClItem.setBackgroundResource(0);
            ViewClickUtil.setGone(mFlFuncList);
            ViewClickUtil.setGone(mTvFunc);
            ViewClickUtil.setGone(mIvSwitch);
        }

        private void tagUpdate(HomeItemUIBean itemUIBean) {
            // itemClickListener reads these tags, so they must be set before the row can be
            // clicked. That is why update calls this first.
            mAnimDevItem.setTag(itemUIBean);
            mTvFunc.setTag(itemUIBean);
            mIvSwitch.setTag(itemUIBean);
        }

        private void update(HomeItemUIBean itemUIBean) {
            tagUpdate(itemUIBean);
            roomInfoUpdate(itemUIBean);
            normalInfoUpdate(itemUIBean);
            // Groups always take the online path, even when they report offline; only single
            // devices are dimmed.
            if (!itemUIBean.isOnline() && !itemUIBean.isGroup()) {
                offlineUpdate();
            } else {
                onlineUpdate(itemUIBean);
            }
            // Constrain the compose layout against whichever trailing view is shown
            Resources resources = ServiceLocator.getContext().getResources();
            // This step has to run after the online or offline update and after setSensorData,
            // because it reads the visibility they leave. When both trailing views are visible,
            // the switch takes priority over the sensor view.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mComposeLayout.getLayoutParams();
            if (mIvSwitch.getVisibility() == View.VISIBLE) {
                layoutParams.rightToLeft = R.id.iv_dev_switch;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.rightMargin = compactRightMargin;
                // Beside a switch the compose block gets a fixed dp_195 width, beside a sensor
                // view dp_160. With neither, MATCH_CONSTRAINT lets it stretch to the parent's
                // right edge minus defaultRightMargin.
                layoutParams.width = resources.getDimensionPixelOffset(R.dimen.dp_195);
            }else if (mSensorStatus.getVisibility() == View.VISIBLE){
                layoutParams.rightToLeft = R.id.sensor_dev_status;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.rightMargin = compactRightMargin;
                layoutParams.width = resources.getDimensionPixelOffset(R.dimen.dp_160);
            }else {
                layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightMargin = defaultRightMargin;
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            }
            mComposeLayout.setLayoutParams(layoutParams);
        }

        /**
         * Uses the same visibility rules as the end of update, but sets end padding instead of a
         * right margin. In the sensor case it drops both right constraints and sets the width to
         * half the screen minus dp_20, for example (1080 - 60) / 2 = 510 px. In the switch case it
         * keeps the current width.
         */
        private void resetWidthWithComposeLayout() {
            Context context = ServiceLocator.getContext();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mComposeLayout.getLayoutParams();
            int endPadding = 0;
            if (mIvSwitch.getVisibility() == View.VISIBLE) {
                layoutParams.rightToLeft = R.id.iv_dev_switch;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                endPadding = compactRightMargin;
            }else if (mSensorStatus.getVisibility() == View.VISIBLE){
                layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                endPadding = compactRightMargin;
                layoutParams.width = (DisplayUtils.getScreenWidth(context) - context.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_20)) / 2;
            }
            else {
                layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                endPadding = defaultRightMargin;
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            }
            // The start padding is always dp_10; only the end padding depends on the trailing
            // view.
            mComposeLayout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0,
                    endPadding,
                    0);
            mComposeLayout.setLayoutParams(layoutParams);
        }
    }

    private ViewGroup.MarginLayoutParams itemMarginParams;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the bean that tagUpdate stored on the last bind, so the click always
            // refers to the row as it is currently bound.
            HomeItemUIBean itemUIBean = (HomeItemUIBean) v.getTag();
            if (v.getId() == R.id.cv_dev_item) {
                presenter.onItemClick(itemUIBean);
            } else if (v.getId() == R.id.tv_dev_func) {
                presenter.onItemExpand(itemUIBean);
            } else if (v.getId() == R.id.iv_dev_switch) {
                // The switch icon is routed to onItemSettingClick, not to a separate toggle call.
                presenter.onItemSettingClick(itemUIBean);
            }
        }
    };
}
