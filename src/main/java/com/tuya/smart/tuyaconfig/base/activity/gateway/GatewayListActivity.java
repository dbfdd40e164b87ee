/*
 * Shows a list of gateways that arrives over the SDK event bus, and lets the user either open a
 * gateway's page or start binding it through the presenter. The activity registers on the event
 * bus in onCreate and unregisters in onDestroy. Each GwInfoListEvent replaces the list that backs
 * the adapter. The presenter hands fragments back through showFragment, and the activity tracks
 * them in a tag-keyed map so that each newly added fragment replaces the ones tracked before it.
 * Back presses go to those fragments first, and the activity closes only if every live one agrees.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayListAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuya.smart.tuyaconfig.base.event.ScanGatewayEvent;
import com.tuya.smart.tuyaconfig.base.view.IGatewayConfigView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityNavigator;
import unnamed.GatewayConfigPresenter2;
import unnamed.GwInfoListEvent;

public class GatewayListActivity extends BaseActivity implements ScanGatewayEvent, IGatewayConfigView {

    private final String TAG = GatewayListActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private GatewayListAdapter mGatewayAdapter;
    /**
     * Replaced wholesale by onEvent; both click listeners index into it with adapter positions, so
     * it must stay the same list the adapter was given.
     */
    private List<GwInfoBean> mGWList = new ArrayList<>();
    private View mContentView;

    protected GatewayConfigPresenter2 mPresenter;


    /**
     * Keyed by fragment.toString(), the same string used as the transaction tag, so
     * findFragmentByTag can recover each tracked fragment later.
     */
    protected ConcurrentHashMap<String, BaseFragment> mFragments=new ConcurrentHashMap();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_zigbee_gateway_list);
        // Paired with the unregister call in onDestroy; this registration is how onEvent receives
        // gateway lists.
        TuyaSdk.getEventBus().register(this);
        initTitle();
        initView();
        // Built last; the presenter gets this activity both as its context and as its view
        // callback.
        initPresenter();
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_zigbee_gateway_connect));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mContentView=findViewById(R.id.action_list_content_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_gateway);
        mGatewayAdapter = new GatewayListAdapter(this);
        mGatewayAdapter.setOnActivateListener(new GatewayAdapter.OnItemActivateClickListener() {
            @Override
            public void onItemActivate(View view, int position) {
                // Only emptiness is checked; an out-of-range position or a missing bean throws,
                // the exception is printed, and the tap does nothing.
                if (mGWList != null && mGWList.size() > 0) {
                    try {
                        HgwBean hgwBean= mGWList.get(position).getHgwBean();
                        mPresenter.showGatewayBindPage(hgwBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mGatewayAdapter.setOnItemClickListener(new GatewayListAdapter.onZigbeeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mGWList != null && mGWList.size() > 0) {
                    // Goes straight to the gateway page by id without involving the presenter.
                    gotoGateway(GatewayListActivity.this, mGWList.get(position).getHgwBean().getGwId());
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.setAdapter(mGatewayAdapter);
    }


    @Override
    public void showFragment(BaseFragment fragment) {
        // Passing -1 makes addFragment use the default R.id.ll_main container.
        addFragment(fragment, R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right, -1);
    }

    public void addFragment(BaseFragment fragment,
                            @AnimRes int animIn,
                            @AnimRes int animOut,
                            @AnimRes int animInPop,
                            @AnimRes int animOutPop,
                            int resId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(animIn, animOut, animInPop, animOutPop);

        // Runs before the put, so the new fragment is not removed; only earlier tracked fragments
        // are taken down.
        clearFragments();
        mFragments.put(fragment.toString(),fragment);

        if (resId== -1){
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // the transaction may then be lost on restore.
            transaction.add(R.id.ll_main, fragment, fragment.toString()).commitAllowingStateLoss();
        }else {
            transaction.add(resId, fragment, fragment.toString()).commitAllowingStateLoss();
        }
    }

    public void initPresenter() {
        mPresenter = new GatewayConfigPresenter2(this, this);
    }


    @Override
    public void onEvent(GwInfoListEvent infoListEvent) {
        if (infoListEvent.getGwInfos() != null) {
            L.d(TAG, "gateway list size=" + infoListEvent.getGwInfos().size());
            // Stored by reference, not merged; a null list is ignored, so the old entries stay on
            // screen.
            mGWList = infoListEvent.getGwInfos();
            mGatewayAdapter.updateData(mGWList);
        }
    }

    @Override
    public void clearFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the manager reports no fragment list, nothing is removed and the map is left as it
        // is.
        List<Fragment> activiteFragments = fragmentManager.getFragments();
        if (activiteFragments != null) {
            L.d(TAG, "fragment size:" + activiteFragments.size());
            // Removing through the iterator is allowed on a ConcurrentHashMap entry set. Entries
            // whose fragment is missing or detached are skipped and stay in the map.
            for (Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator(); iterator.hasNext();){
                String key = iterator.next().getKey();
                Fragment fragment = fragmentManager.findFragmentByTag(key);
                if (fragment == null || fragment.isDetached()) {
                    continue;
                }
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                iterator.remove();
            }
        }
    }

    private boolean canBackPressed(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> activiteFragments = fragmentManager.getFragments();
        if (activiteFragments != null) {
            L.d(TAG, "fragment size:" + activiteFragments.size());
            for (Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator(); iterator.hasNext();){
                Map.Entry<String, BaseFragment> next = iterator.next();
                BaseFragment targetfragment = (BaseFragment) fragmentManager.findFragmentByTag(next.getKey());
                if (targetfragment == null || targetfragment.isDetached()) {
                    continue;
                }
                // A false result means the fragment handled the back press itself. The first
                // refusal stops the loop: with two tracked fragments where the second returns
                // false, the result is false and the activity stays open.
                boolean backFlag = targetfragment.onBackDown();
                if (backFlag==false){
                    return false;
                }
            }
        }
        // Also true when no fragments are tracked, so a plain list screen closes normally.
        return true;
    }

    public void cancelConfigFlow() {
        if (!canBackPressed()){
            return;
        }
        // Calls the superclass directly, because this class's onBackPressed would loop back into
        // cancelConfigFlow.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        cancelConfigFlow();

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void hidelistView() {
        mContentView.setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // Clearing the map first leaves clearFragments nothing to iterate, so no remove
        // transactions are issued here.
        mFragments.clear();
        clearFragments();
        TuyaSdk.getEventBus().unregister(this);
    }

    public static void gotoGateway(Context context, String gwId) {
        Intent intent = new Intent(context, SmartGatewayActivity.class);
        // Passes the gateway id under the key devid.
        intent.putExtra("devid", gwId);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        ActivityNavigator.startIntent((Activity) context, intent, 0, true);
    }

    @Override
    public String getPageName() {
        return GatewayListActivity.class.getSimpleName();
    }

}
