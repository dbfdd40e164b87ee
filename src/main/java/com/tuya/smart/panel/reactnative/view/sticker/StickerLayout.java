/*
 * Keeps sticker overlays grouped by an integer type in a map from type to list, drawn above a
 * full-size background ImageView. Stickers are built either from four-corner point lists or as a
 * default 140dp square. Each is filled with a solid-color bitmap whose color string comes from the
 * manager: the sweep-region key for type 2, the virtual-area key for type 3; any other type, or an
 * empty key, adds nothing. Pan, zoom and reset matrices from the enclosing scale layout are
 * applied to every sticker of every type. Within a type the last added sticker is put in edit
 * mode, and a touch that reaches the layout itself drops edit mode everywhere. Corner points can
 * be read back per type, and the whole layer can be rendered to one bitmap.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BitmapUtils;
import unnamed.CollectionUtils;
import unnamed.DensityUtils;
import unnamed.LaserMapManager;

public class StickerLayout extends FrameLayout implements MatrixView {

    private static final String TAG = StickerLayout.class.getSimpleName();
    /**
     * Minimum points a sticker entry must have: left-top, right-top, left-bottom and right-bottom,
     * in that index order.
     */
    private static final int POINT_COUNT = 4;//4个点

    /**
     * Type to stickers in insertion order; the last entry of a list is the newest and is the one
     * redraw puts in edit mode.
     */
    private Map<Integer, List<StickerView>> stateStickerMap;

    /**
     * One MATCH_PARENT (-1, -1) params instance shared by all stickers; each sticker fills the
     * layout and positions its bitmap through its own matrix, not through layout.
     */
    private FrameLayout.LayoutParams stickerParams;

    private Context context;
    private int zoomRes;
    private int removeRes;
    /**
     * Added first in init, so it sits lowest in child order and is drawn beneath every sticker.
     */
    private ImageView ivImage;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        stateStickerMap = new HashMap<>();
        stickerParams = new FrameLayout.LayoutParams(-1, -1);
        addBackgroundImage();
    }

    private void addBackgroundImage() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ivImage = new ImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ivImage.setLayoutParams(params);
        addView(ivImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i(TAG, "onTouchEvent   " + event.getAction());
        // A touch reaches here only when no child consumed it; StickerView returns false when the
        // manager state differs from its type. Any such touch clears edit mode on all stickers
        // before the default handling.
        showPreview();
        return super.onTouchEvent(event);
    }

    /**
     * Returns early when the type has no stickers. Otherwise it removes each view, drops the whole
     * list from the map so the type reads as absent afterwards, and requests layout.
     */
    public void removeAllSticker(int type) {
        List<StickerView> stickers = stateStickerMap.get(type);
        if (stickers == null || stickers.isEmpty()) {
            return;
        }

        for (StickerView stickerView : stickers) {
            removeView(stickerView);
        }
        stateStickerMap.remove(type);
        requestLayout();
    }

    /**
     * The same inverse matrix is handed to every sticker; each one animates its own matrix toward
     * it.
     */
    public void reset(Matrix matrix) {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerViewList = entry.getValue();
            for (StickerView stickerView : stickerViewList) {
                stickerView.reset(matrix);
            }
        }
    }

    /**
     * Replaces every sticker of the type. Entries with fewer than four points are skipped, and
     * points past the fourth are ignored. Width is |leftTop.x - rightTop.x| and height is
     * |leftTop.y - rightBottom.y|, cast to int. For example, (10,20), (110,20), _, (110,80) gives
     * a 100x60 sticker translated to (10,20). These stickers are not auto-laid-out or put in edit
     * mode, and redraw is not called.
     */
    public void addStickerList(int type, List<List<PointF>> stickerInfoList, float preScale) {
        removeAllSticker(type);
        if (CollectionUtils.isNullOrEmpty(stickerInfoList)) {
            return;
        }

        for (List<PointF> pointInfo : stickerInfoList) {
            //点列表有问题
            if (pointInfo.size() < POINT_COUNT) {
                continue;
            }

            PointF leftTopPoint = pointInfo.get(0);
            PointF rightTopPoint = pointInfo.get(1);
            PointF leftBottomPoint = pointInfo.get(2);
            PointF rightBottomPoint = pointInfo.get(3);
            int enable = type;
            addSticker(enable, (int) Math.abs(leftTopPoint.x - rightTopPoint.x), (int) Math.abs(leftTopPoint.y - rightBottomPoint.y), leftTopPoint.x, leftTopPoint.y, false, preScale);
        }
    }


    /**
     * A 140dp square at the origin with auto layout, so StickerView's onLayout centers it. It
     * starts in edit mode, and redraw then makes it the only edited sticker of its type.
     */
    public void addSticker(int type, float preScale) {
        int len = (int) (DensityUtils.dipToPx(getContext(), 140));
        addSticker(type, len, len, 0, 0, true, preScale);
    }

    private void addSticker(int type, int width, int height, float left, float top, boolean isAutoLayout, float preScale) {
        // The second assignment overrides the first only for type 3, so the color string is the
        // sweep key for 2, the virtual-area key for 3 and empty otherwise.
        String colorString = type == 2 ? LaserMapManager.getInstance().getSweepRegionKey() : "";
        colorString = type == 3 ? LaserMapManager.getInstance().getVirtualAreaKey() : colorString;

        if (TextUtils.isEmpty(colorString)) {
            return;
        }
        // The list is created lazily on first use; the listener below captures this same list
        // instance.
        if (stateStickerMap.get(type) == null) {
            stateStickerMap.put(type, new ArrayList<StickerView>());
        }
        List<StickerView> stickerList = stateStickerMap.get(type);
        StickerView stickerItem = new StickerView(context);
        stickerItem.setLayoutParams(stickerParams);
        stickerItem.setType(type);
        stickerItem.setAutoLayout(isAutoLayout);
        stickerItem.setEdit(isAutoLayout);
        // The bitmap is sized to the requested width and height, so the sticker's unscaled size
        // equals the given rectangle.
        Bitmap bitmap = BitmapUtils.colorToBitmap(colorString, width, height);
        stickerItem.setImageBitmap(bitmap);
        stickerItem.setZoomRes(zoomRes);
        stickerItem.setRemoveRes(removeRes);
        // The bitmap is moved to left/top through the sticker's own matrix, since every sticker
        // view fills the layout.
        stickerItem.getSticker().getMatrix().postTranslate(left, top);
        stickerItem.setPreScale(preScale);
        stickerItem.setOnStickerActionListener(new OnStickerActionListener() {
            @Override
            public void onRemove() {
                // Removes the view and its list entry, then redraw hands edit mode to whichever
                // sticker is now last.
                removeView(stickerItem);
                stickerList.remove(stickerItem);
                redraw(type);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                // Only stickers of the same type lose edit mode here; stickers of other types keep
                // theirs. bringToFront raises the selected view to the top of this layout's
                // children.
                int index = stickerList.indexOf(stickerItem);
                stickerView.setEdit(true);
                stickerView.bringToFront();
                int len = stickerList.size();
                for (int i = 0; i < len; i++) {
                    StickerView item = stickerList.get(i);
                    if (index == i) {
                        continue;
                    }
                    item.setEdit(false);
                }
            }
        });
        addView(stickerItem);
        stickerItem.requestLayout();
        stickerList.add(stickerItem);
        // Only auto-laid-out stickers trigger redraw; stickers loaded from point lists leave the
        // edit state of existing ones alone.
        if (isAutoLayout) {
            redraw(type);
        }
    }



    public List<List<PointF>> getPointInfo(int type) {
        // Returns null, not an empty list, when the type has no stickers. Otherwise it returns one
        // four-point list per sticker, in list order and in the same corner order addStickerList
        // reads.
        List<StickerView> stickerList = stateStickerMap.get(type);
        if (stickerList == null || stickerList.isEmpty()) {
            return null;
        }
        List<List<PointF>> info = new ArrayList<>();
        for (StickerView stickView : stickerList) {
            info.add(stickView.getPointInfo());
        }

        return info;
    }

    @Override
    public void postTranslate(float deltaX, float deltaY) {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerViewList = entry.getValue();
            for (StickerView stickerView : stickerViewList) {
                stickerView.postTranslate(deltaX, deltaY);
            }
        }
    }

    @Override
    public void postScale(float scale, PointF focalPoint) {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerViewList = entry.getValue();
            for (StickerView stickerView : stickerViewList) {
                stickerView.postScale(scale, focalPoint);
            }
        }
    }

    public void showPreview() {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerViewList = entry.getValue();
            for (StickerView stickerView : stickerViewList) {
                stickerView.setEdit(false);
            }
        }
    }

    /**
     * 重绘操作覆盖关系
     */
    private void redraw(final int type) {
        // The last sticker in the list gets edit mode and all others lose it; with three stickers,
        // only index 2 shows its handles.
        final List<StickerView> stickerList = stateStickerMap.get(type);
        if (CollectionUtils.isNullOrEmpty(stickerList)) {
            return;
        }
        int len = stickerList.size() - 1;
        for (int i = len; i >= 0; i--) {
            final StickerView stickerItem = stickerList.get(i);
            if (i == len) {
                stickerItem.setEdit(true);
            } else {
                stickerItem.setEdit(false);
            }
        }
    }

    public void setZoomRes(int zoomRes) {
        this.zoomRes = zoomRes;
    }

    public void setRemoveRes(int removeRes) {
        this.removeRes = removeRes;
    }

    public Bitmap generateCombinedBitmap() {
        // Needs a laid-out view, since Bitmap.createBitmap rejects a zero width or height. draw
        // renders the background and every sticker as currently shown, including borders and any
        // edit icons.
        Bitmap combinedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        draw(canvas); // Draw the contents of this view onto the canvas
        return combinedBitmap;
    }
}
