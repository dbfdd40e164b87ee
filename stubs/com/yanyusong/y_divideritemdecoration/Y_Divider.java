// Stand-in for the y_divideritemdecoration library's Y_Divider (not served by Maven Central): written from its callers in
// this app. The line widths of an item's sides, in dp.
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {
    final float left;
    final float top;
    final float right;
    final float bottom;

    Y_Divider(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
