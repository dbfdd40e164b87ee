/*
 * Family home page pager with a header, optional tool views and a room-settings button. The
 * settings button opens a FuncPopupMenu unless the pull view is pulled down. Each menu row reports
 * a code in its tag, and the click handler maps 0, 1 and 2 to refresh, family devices and room
 * management on the HomePagePresenter, then closes the menu. setPresenter must be called before
 * the settings button is tapped, because that tap reads the presenter directly.
 */
package unnamed;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;

/**
 * 多房间多tab的viewPager
 */
public class FamilyPagerView extends BasePagerView {
    private FuncPopupMenu funcPopup;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer; another type or a null tag makes the unboxing cast
            // throw.
            int code = (int) v.getTag();
            switch (code) {
                case 0:
                    if (presenter != null) {
                        presenter.onRefreshRequested();
                    }
                    break;
                case 1:
                    if (presenter != null) {
                        presenter.openFamilyDevices();
                    }
                    break;
                case 2:
                    if (presenter != null) {
                        presenter.openRoomManage();
                    }
                    break;
                default:
                    break;
            }
            // The popup is dismissed after any code, including unknown ones.
            if (funcPopup != null) {
                funcPopup.dismiss();
            }
        }
    };
    private LinearLayout toolsLayout;
    private View setView;
    /**
     * Set through setPresenter. The menu handlers skip their calls while it is null.
     */
    private HomePagePresenter presenter;
    private IPullView pullView;
    private AppBarLayout appBarLayout;
    private RelativeLayout tabContainer;


    public FamilyPagerView(Activity activity, IPullView pullView) {
        super(activity);
        this.pullView = pullView;
        appBarLayout = view.findViewById(R.id.abl_header);
        toolsLayout = view.findViewById(R.id.ll_tools);
        setView = view.findViewById(R.id.iv_room_set);
        tabContainer = view.findViewById(R.id.rl_tab_container);

        // The menu gets the shared clickListener, so each row click goes through the code switch
        // above.
        funcPopup = new FuncPopupMenu(activity, clickListener);
        setView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtils.sendEvent("3cfa25e20fc51de6a614d2dca99441b6");
                // While the pull view is pulled down, the tap is still counted in statistics but
                // the menu does not open.
                if (FamilyPagerView.this.pullView.isPullDown()) {
                    return;
                }
                // getRoomData supplies the DevStyle that the menu applies to its rows before
                // showing them.
                funcPopup.showAt(setView, presenter.getRoomData());
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.homepage_classic_layout_family_dev_list;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    protected int getTabId() {
        return R.id.pager_sliding_tab;
    }

    public void setPresenter(HomePagePresenter presenter) {
        this.presenter = presenter;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void addToolView(View toolView) {
        // The tools row becomes visible on the first added view and stays visible, and views
        // accumulate with each call.
        toolsLayout.setVisibility(View.VISIBLE);
        toolsLayout.addView(toolView);
    }

    public void setTabContainerVisible(boolean visible) {
        // findViewById returns null when the layout has no such id; in that case the call does
        // nothing.
        if (tabContainer != null) {
            if (visible) {
                ViewVisibilityUtils.show(tabContainer);
            } else {
                ViewVisibilityUtils.hide(tabContainer);
            }
        }
    }

    @Override
    public void releaseActivity() {
        super.releaseActivity();
    }
}
