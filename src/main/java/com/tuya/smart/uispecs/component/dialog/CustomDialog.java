package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog of a {@link unnamed.FamilyDialog}; it knows its content, so that a countdown page can follow what the
 * device reports.
 */
public class CustomDialog extends Dialog {
    /**
     * Null until set. Only a ContentViewpagerManager can restart countdowns.
     */
    private IContentManager contentManager;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        this.contentManager = contentManager;
    }

    /** The countdown of the page at the position restarts from the seconds given. */
    public void setCountDownTimer(int position, int seconds) {
        // Does nothing for any other content, or when no content was set.
        if (contentManager instanceof ContentViewpagerManager) {
            ((ContentViewpagerManager) contentManager).setCountDownTimer(position, seconds);
        }
    }
}
