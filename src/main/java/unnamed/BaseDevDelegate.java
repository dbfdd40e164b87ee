/*
 * Abstract base for home-page list delegates that render a List<IHomeUIItem>. It keeps the
 * inflater and context given at construction and a presenter set later, and offers an empty
 * release hook for subclasses.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * 提供基础的需要被Presenter控制的Delegate
 */
public abstract class BaseDevDelegate extends BaseListDelegate<List<IHomeUIItem>> {
    protected LayoutInflater inflater;
    protected Context context;
    public HomePagePresenter presenter;

    public BaseDevDelegate(LayoutInflater inflater, Context context) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setPresenter(BasePresenter presenter) {
        // The cast is unconditional, so any presenter that is not a HomePagePresenter throws
        // ClassCastException here.
        this.presenter = (HomePagePresenter) presenter;
    }

    /**
     * 释放资源
     */
    public void release() {

    }
}
