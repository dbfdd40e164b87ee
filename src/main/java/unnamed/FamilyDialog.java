/*
 * Assembles a dialog from up to three optional parts, a title, content and footer manager,
 * supplied through the nested Builder. createDialog inflates a shell layout and adds each part's
 * view to its slot, or hides the slot when its manager is null. It hands the content manager to
 * both the dialog and the footer so buttons can read the current value, then shows the dialog.
 * adjustLayoutWeights runs after setContentView, so the root view already has layout params. It
 * gives the free height to one slot and, for content other than a ViewPager manager, caps the
 * dialog height on each layout change.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;

/**
 * This dialog has three management interfaces : header , content , footer
 * the implement of {@link android.app.Dialog} must be {@link com.tuya.smart.uispecs.component.dialog.CustomDialog}
 * should use with {@link FamilyDialog.Builder}
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class FamilyDialog {
    private IContentManager contentManager;
    private IFooterManager footerManager;
    private ITitleManager titleManager;
    // When true the dialog sits at the bottom with the bottom animation, is sized to the screen
    // width less 30 dp, and gets a 15 dp bottom margin; otherwise it is centred.
    private boolean fullWidth = false;
    private int mMaxHeight = 30;
    private boolean cancelable = true;
    // False unless set through the Builder.
    private boolean canceledOnTouchOutside;

    public CustomDialog createDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);
        View rootView = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        LinearLayout titleLayout = rootView.findViewById(R.id.fl_title);
        LinearLayout contentLayout = rootView.findViewById(R.id.fl_content);
        LinearLayout footerLayout = rootView.findViewById(R.id.fl_footer);
        if (null != titleManager) {
            View titleView = titleManager.getTitleView();
            titleLayout.addView(titleView);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            // -1 is MATCH_PARENT, so the title view fills its slot's height. The params are read
            // after addView, which supplies them if the view had none.
            params.height = -1;
            titleView.setLayoutParams(params);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        if (null != contentManager) {
            // The content manager receives the dialog, and the dialog keeps the manager through
            // setContentViewPagerManager.
            View contentView = contentManager.getContentView(dialog);
            contentLayout.addView(contentView);
            dialog.setContentViewPagerManager(contentManager);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = -1;
            contentView.setLayoutParams(params);
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        if (null != footerManager) {
            View footerView = footerManager.getFooterView(dialog);
            footerLayout.addView(footerView);
            // Unlike the title and content, where the child view is set to match its parent, here
            // the footer slot itself is set to wrap its content.
            ViewGroup.LayoutParams params = footerLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            footerLayout.setLayoutParams(params);

            // Passed after the footer view is built. It may be null, in which case the footers
            // shown here send an empty string to their listeners.
            footerManager.setContentManager(contentManager);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
        // Must precede adjustLayoutWeights, which casts the root view's layout params; the root
        // only gets params from its window parent once set as content.
        dialog.setContentView(rootView);
        adjustLayoutWeights(rootView, contentLayout, titleLayout);
        if (fullWidth) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        // Both cancel flags are applied after show. canceledOnTouchOutside is false unless the
        // Builder set it, while cancelable defaults to true.
        dialog.show();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    // Gives layout weight 1 to the content slot, or to the title slot when only a title exists.
    // With neither, the hidden content slot is made visible and weighted so that it takes the free
    // space above the footer.
    private void adjustLayoutWeights(View rootView, LinearLayout contentLayout, LinearLayout titleLayout) {
        if (fullWidth) {
            ViewGroup.MarginLayoutParams pop = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // Width is the screen width less 30 dp and the bottom margin is 15 dp, both converted
            // by DisplayUtils.
            pop.width = DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dip2px(rootView.getContext(), 30);
            pop.bottomMargin = DisplayUtils.dip2px(rootView.getContext(), 15);
            rootView.setLayoutParams(pop);
        }

        if (null != contentManager) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.weight = 1;
            contentLayout.setLayoutParams(contentParams);
        } else if (null != titleManager) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            contentParams.weight = 1;
            titleLayout.setLayoutParams(contentParams);
        } else {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.weight = 1;
            contentLayout.setLayoutParams(contentParams);
            contentLayout.setVisibility(View.VISIBLE);
        }

        // Content managed by a ContentViewpagerManager is left out of the height cap.
        if (!(contentManager instanceof ContentViewpagerManager)) {
            //监听高度
            rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int currentHeight = rootView.getHeight();
                    // Example: on a 1920 px tall screen the cap is 1920 * 2 / 3 = 1280 px, so a
                    // dialog laid out at 1500 px is clamped to 1280 px.
                    int maxHeight = DisplayUtils.getScreenHeight(rootView.getContext()) * 2 / 3;
                    if (currentHeight > maxHeight) {
                        // New FrameLayout params replace the old ones, which drops the full-width
                        // size and margin, so the block below re-applies them. A later layout at
                        // exactly the cap does not re-enter this branch, because the test is
                        // strictly greater.
                        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,maxHeight));
                        if (fullWidth) {
                            ViewGroup.MarginLayoutParams pop = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                            pop.width = DisplayUtils.getScreenWidth(rootView.getContext()) - DisplayUtils.dip2px(rootView.getContext(), 30);
                            pop.bottomMargin = DisplayUtils.dip2px(rootView.getContext(), 15);
                            rootView.setLayoutParams(pop);
                        }

                        // Same weight choice as in adjustLayoutWeights, repeated after the params
                        // change.
                        if (null != contentManager) {
                            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                            contentParams.weight = 1;
                            contentLayout.setLayoutParams(contentParams);
                        } else if (null != titleManager) {
                            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                            contentParams.weight = 1;
                            titleLayout.setLayoutParams(contentParams);
                        } else {
                            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                            contentParams.weight = 1;
                            contentLayout.setLayoutParams(contentParams);
                            contentLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        }
    }

    // Each Builder wraps one FamilyDialog made in create(). Setters write its fields directly and
    // build() returns that same instance, so calling build twice yields one shared object.
    public static class Builder {

        private FamilyDialog target;

        /**
         * The only path that binds a target; the setters dereference it.
         */
        public static Builder create() {
            FamilyDialog familyDialog = new FamilyDialog();
            Builder builder = new Builder();
            builder.bind(familyDialog);
            return builder;
        }

        private void bind(FamilyDialog t) {
            target = t;
        }


        public Builder setTitleManager(ITitleManager titleManager) {
            target.titleManager = titleManager;
            return this;
        }


        public Builder setContentManager(IContentManager contentManager) {
            target.contentManager = contentManager;
            return this;
        }

        public Builder setFooterManager(IFooterManager footerManager) {
            target.footerManager = footerManager;
            return this;
        }

        /**
         * The Boolean parameters here and below are unboxed into primitive fields, so passing null
         * throws a NullPointerException.
         */
        public Builder setFullWidth(Boolean fullWidth) {
            target.fullWidth = fullWidth;
            return this;
        }

        public Builder setCancelableOnTouchOutside(Boolean cancel){
            target.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(Boolean cancelableOnBackPressed){
            target.cancelable = cancelableOnBackPressed;
            return this;
        }

        public FamilyDialog build() {
            return target;
        }

    }

}
