/*
 * Builds a tabbed, paged dialog content: a vertical layout with a row of tab labels, one per page
 * title, above a ViewPager. Each page's kind selects a content manager, and the pager shows that
 * manager's view. Tapping a tab turns the pager to that page. The single-choice page records a tap
 * in its bean's current object. getValue collects every non-null current object, keyed by page
 * index. The pages and managers lists share indexes, so they must stay in step.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.CountDownContentManager;
import unnamed.LightColorContentManager;
import unnamed.SeekBarContentManager;

/**
 * The content of a dialog with pages, one per {@link ContentViewPagerBean}: the pages' titles as tabs above a pager
 * holding each page's content (a single choice, a seek bar, a countdown, a light's colour). It hands back the values
 * the user changed, by page.
 */
public class ContentViewpagerManager implements IContentManager {
    private final List<ContentViewPagerBean> pages;
    /**
     * Same order as pages: managers.get(i) shows pages.get(i), and the adapter's page count is
     * this list's size.
     */
    private final List<IContentManager> managers = new ArrayList<>();
    private final LinearLayout rootView;

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> pages, IDialogListener listener) {
        this.pages = pages;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout tabs = new LinearLayout(context);
        rootView.addView(tabs);
        final ViewPager pager = new ViewPager(context);
        for (int i = 0; i < pages.size(); i++) {
            ContentViewPagerBean page = pages.get(i);
            // Set before the manager is built so its callbacks can report which page changed, as
            // onItemSelected does with getPosition.
            page.getContentTypeViewBean().setPosition(i);
            managers.add(createManager(context, page, listener));
            TextView tab = new TextView(context);
            tab.setText(page.getTitle());
            tab.setPadding(24, 16, 24, 16);
            // Copied into a final local so each click listener keeps its own index rather than
            // reading the loop variable.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        rootView.addView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return managers.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = managers.get(position).getContentView(null);
                // A view can have only one parent, and the pager may ask again for a page whose
                // view is still attached; adding it without detaching would throw
                // IllegalStateException.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Maps the page kind to a manager. The bean must be the subclass that kind expects, or the
     * cast throws ClassCastException. Every kind not listed, such as TYPE_LIGHT_HSV, becomes a
     * light colour page. A null kind makes the switch throw NullPointerException.
     */
    private static IContentManager createManager(Context context, ContentViewPagerBean page, IDialogListener listener) {
        AbsContentTypeViewBean bean = page.getContentTypeViewBean();
        switch (page.getContentType()) {
            case TYPE_SINGLECHOOSE:
                return new SingleChooseManager(context, (ContentTypeSingleChooseBean) bean, listener);
            case TYPE_SEEKBAR:
                return new SeekBarContentManager(context, (ContentTypeSeekBarBean) bean, listener);
            case TYPE_COUNT_DOWN:
            // These three kinds share one countdown manager, which is given the kind.
            case TYPE_COUNT_DOWN_HM:
            case TYPE_NUMBERPICKER:
                return new CountDownContentManager(context, bean, page.getContentType(), listener);
            default:
                return new LightColorContentManager(context, page.getContentType(), (ContentTypeLightBean) bean, listener);
        }
    }

    /** The countdown page at the position restarts from the seconds given. */
    public void setCountDownTimer(int position, int seconds) {
        // Positions past the last page, and pages that are not countdowns, are silently ignored.
        if (position < managers.size() && managers.get(position) instanceof CountDownContentManager) {
            ((CountDownContentManager) managers.get(position)).restartCountDown(seconds);
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return rootView;
    }

    /** The values the user changed, by page. */
    @Override
    public Object getValue() {
        // The linked map keeps page order. Unchanged pages have a null current object and are left
        // out, so confirming with no changes gives an empty map; tapping item 2 on page 0 alone
        // gives {0=2}.
        Map<Integer, Object> values = new LinkedHashMap<>();
        for (int i = 0; i < pages.size(); i++) {
            Object value = pages.get(i).getContentTypeViewBean().getCurrentObject();
            if (value != null) {
                values.put(i, value);
            }
        }
        return values;
    }

    /** A page choosing one of its items; a tap chooses it. */
    private static class SingleChooseManager implements IContentManager {
        private final ListView listView;
        private final ContentTypeSingleChooseBean bean;

        SingleChooseManager(Context context, final ContentTypeSingleChooseBean bean, final IDialogListener listener) {
            this.bean = bean;
            listView = new ListView(context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, bean.getItems()));
            // The bean starts at -1, meaning nothing chosen, so then no row is checked.
            if (bean.getChooseItem() >= 0) {
                listView.setItemChecked(bean.getChooseItem(), true);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // Both get the index: chooseItem drives this manager's getValue and the
                    // checked row, and the current object makes the outer getValue report this
                    // page.
                    bean.setChooseItem(index);
                    bean.setCurrentObject(index);
                    // Only a ConfirmReturnListener hears the tap; any other listener, or null,
                    // fails instanceof and is skipped.
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemSelected(bean.getPosition(), index);
                    }
                }
            });
        }

        @Override
        public View getContentView(Dialog dialog) {
            return listView;
        }

        @Override
        public Object getValue() {
            // Gives -1 while nothing is chosen, whereas the outer getValue leaves such a page out.
            return bean.getChooseItem();
        }
    }
}
