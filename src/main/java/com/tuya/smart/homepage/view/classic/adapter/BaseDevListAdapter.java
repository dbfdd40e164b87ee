/*
 * Binds a list of home items to a RecyclerView by handing each item type to a delegate. The
 * subclass builds the delegates in generateDelegateList while the constructor runs; they are
 * registered with the delegate manager and also kept in mDelegateList, so setPresenter and
 * onDestroy can reach each one. Incoming HomeItemUIBean lists pass through HomeItemConverter
 * before they become adapter items. calcDiffResult uses the same conversion to compare two lists.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.base.adapter.HomeUIBeanDiffCallBack;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.BaseDevDelegate;
import unnamed.HomeItemConverter;
import unnamed.HomePagePresenter;

public abstract class BaseDevListAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {

    private  List<BaseDevDelegate> mDelegateList;

    public BaseDevListAdapter(Context context) {
        // generateDelegateList runs inside this base constructor, before the subclass's own field
        // initializers, so an implementation cannot rely on subclass fields. A null result would
        // fail in the loop below.
        mDelegateList = generateDelegateList(context, LayoutInflater.from(context));
        for (BaseDevDelegate baseDevDelegate : mDelegateList) {
            delegatesManager.addDelegate(baseDevDelegate);
        }
    }

    @Override
    public void setData( List<HomeItemUIBean> data) {
        setItems(HomeItemConverter.convert(data));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
       // Throws ClassCastException when the presenter is not a HomePagePresenter.
       HomePagePresenter homePagePresenter=  (HomePagePresenter)presenter;
        for (BaseDevDelegate baseDevDelegate : mDelegateList) {
            baseDevDelegate.setPresenter(homePagePresenter);
        }
    }

    public DiffUtil.DiffResult calcDiffResult( List<HomeItemUIBean> homePageUIBeans, List<HomeItemUIBean> newList){



        // Both lists use the same converter so the callback compares items of the same form. The
        // result is only computed here and is not dispatched to this adapter.
        List<IHomeUIItem> oldList = HomeItemConverter.convert(homePageUIBeans);
        List<IHomeUIItem> newList2 = HomeItemConverter.convert(newList);


         return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldList, newList2));




    }

    @Override
    public void onDestroy() {

        for (BaseDevDelegate baseDevDelegate : mDelegateList) {
            baseDevDelegate.release();
        }
        // After clearing, a later setPresenter or onDestroy no longer reaches any delegate. The
        // delegates stay registered in delegatesManager.
        mDelegateList.clear();
    }

    @NonNull
    abstract    List<BaseDevDelegate> generateDelegateList(Context context, LayoutInflater inflater);
}
