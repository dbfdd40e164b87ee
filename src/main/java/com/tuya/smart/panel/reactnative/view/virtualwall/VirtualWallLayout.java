/*
 * Hosts a stack of full-size wall views and keeps their list in step with the child views, so that
 * touches and map pan and zoom reach each wall. Walls come from saved two-point lists, which
 * replace all current walls, or one at a time with no points for the user to draw. getPointInfo
 * reads them back in the same two-point shape. No wall is added while any existing wall is not in
 * draw mode 4, and each wall's listener either removes it on delete or makes it the only one in
 * edit mode when selected.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.LaserMapManager;

public class VirtualWallLayout extends FrameLayout implements MatrixView {

  private static final String TAG = VirtualWallLayout.class.getSimpleName();

  /**
   * Walls in insertion order. bringToFront changes the child view order but not this list, so
   * indexes here can differ from the z-order.
   */
  private List<VirtualWallView> virtualWallViewList;

  private static final int WALL_POINT_COUNT = 2;

  public VirtualWallLayout(@NonNull Context context) {
    this(context, null);
  }

  public VirtualWallLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VirtualWallLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    virtualWallViewList = new ArrayList<>();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Reached only when no wall view consumed the touch, for example a down away from every line
    // and icon, so such a touch takes every wall out of edit mode.
    for (VirtualWallView temp : virtualWallViewList) {
      temp.setEdit(false, true);
    }
    return super.onTouchEvent(event);
  }

  private boolean haveNotFinishWall() {
    if (virtualWallViewList.isEmpty()) {
      return false;
    }

    boolean haveNotFinish = false;

    for (VirtualWallView temp : virtualWallViewList) {
      // draw mode 4: the wall is finished
      if (temp.getDrawMode() != 4) {
        haveNotFinish = true;
      }
    }

    return haveNotFinish;
  }

  @Override
  public void postTranslate(float x, float y) {
    for (VirtualWallView temp : virtualWallViewList) {
      temp.tran(x, y);
    }
  }

  @Override
  public void postScale(float preScale, PointF coef) {
    for (VirtualWallView temp : virtualWallViewList) {
      temp.scale(preScale, coef);
    }
  }

  public void addVirtualWallList(List<List<PointF>> virtualPoint, float preScale) {
    removeAllWall();

    if (CollectionUtils.isNullOrEmpty(virtualPoint)) {
      return;
    }

    for (List<PointF> temp : virtualPoint) {
      // Lists of any other size are skipped silently. Each kept list gives start then end, the
      // same order getPointInfo writes.
      if (temp.size() == WALL_POINT_COUNT) {
        addVirtualWall(temp.get(0), temp.get(1), preScale);
      }
    }
  }

  private void addVirtualWall(PointF start, PointF end, float preScale) {
    // Restored walls are finished by setStartAndEnd, so a whole list loads, but a blank wall still
    // being drawn blocks every later add.
    if (haveNotFinishWall()) {
      L.w(TAG, "haveNotFinishWall  so do nothing");
      return;
    }

    // The key becomes the line color through setColor; an empty key means no wall is added.
    String color = LaserMapManager.getInstance().getVirtualWallKey();
    if (TextUtils.isEmpty(color)) {
      return;
    }

    final VirtualWallView wallView = new VirtualWallView(getContext());
    wallView.setPreScale(preScale);

    wallView.setOnActionListener(new OnVirtualActionListener() {

      @Override
      public void onWallDeleted() {
        virtualWallViewList.remove(wallView);
        removeView(wallView);
        requestLayout();
      }

      @Override
      public void onWallSelected(VirtualWallView current) {
        // Called on every handled move and up, not only on the first touch. The other walls are
        // matched by their list index.
        int index = virtualWallViewList.indexOf(current);
        current.setEdit(true, true);
        current.bringToFront();

        int count = virtualWallViewList.size();
        for (int i = 0; i < count; i++) {
          VirtualWallView temp = virtualWallViewList.get(i);
          if (temp != null && index != i) {
            temp.setEdit(false, true);
          }
        }
      }
    });

    if (start != null && end != null) {
      wallView.setStartAndEnd(start, end);
      // Restored walls start without edit icons and without a redraw.
      wallView.setEdit(false, false);
    }

    wallView.setColor(color);
    virtualWallViewList.add(wallView);
    addView(wallView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    requestLayout();
  }

  public void addVirtualWall(float preScale) {
    addVirtualWall(null, null, preScale);
  }

  public List<List<PointF>> getPointInfo() {
    List<List<PointF>> result = new ArrayList<>();

    for (VirtualWallView temp : virtualWallViewList) {
      result.add(temp.getStartAndEndPoint());
    }

    return result;
  }

  public void removeAllWall() {
    if (virtualWallViewList.isEmpty()) {
      return;
    }

    virtualWallViewList.clear();
    removeAllViews();
    requestLayout();
  }

  public void reset(Matrix matrix) {
    for (VirtualWallView temp : virtualWallViewList) {
      temp.reset(matrix);
    }
  }
}
