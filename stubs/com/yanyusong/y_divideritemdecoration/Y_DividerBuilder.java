// Stand-in for the y_divideritemdecoration library's Y_DividerBuilder (not served by Maven Central): written from its
// callers in this app.
package com.yanyusong.y_divideritemdecoration;

/**
 * Only the width of each side is kept; colour and paddings are ignored, unlike the library, which
 * draws coloured, padded lines.
 */
public class Y_DividerBuilder {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public Y_DividerBuilder setLeftSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = show ? widthDp : 0;
        return this;
    }

    public Y_DividerBuilder setTopSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = show ? widthDp : 0;
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = show ? widthDp : 0;
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = show ? widthDp : 0;
        return this;
    }

    public Y_Divider create() {
        return new Y_Divider(left, top, right, bottom);
    }
}
