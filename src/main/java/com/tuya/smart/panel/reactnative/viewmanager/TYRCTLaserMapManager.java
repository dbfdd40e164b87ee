/*
 * Backs the React Native "TYRCTLaserMap" view, turning JS props into calls on a TYRCTLaserMap view
 * or on the LaserMapManager singleton. Plain props such as colours, widths and zoom go straight to
 * the view or singleton. Bulk props (map pixels, paths, pile, appointment and region data) are
 * wrapped as keyed tasks in a LaserMapParseQueue, and their drawing is posted to the main looper.
 * Each task calls dequeue on each of its return paths. Icon props either load a bundled drawable
 * or fetch the URL through Fresco, falling back to the drawable on failure.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.manager.LaserMapParseQueue;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.CollectionUtils;
import unnamed.LaserMapManager;

public class TYRCTLaserMapManager extends SimpleViewManager<TYRCTLaserMap> {
    private final static String TAG = TYRCTLaserMapManager.class.getSimpleName();

    /**
     * Created in getName, so getName must run before any setter that enqueues; every getName call
     * replaces it with a fresh queue.
     */
    private LaserMapParseQueue laserMapParseQueue;
    /**
     * Last width and height received, kept on the manager rather than per view, so that whichever
     * of the two props arrives second can size the view with both.
     */
    private float width, height;
    /**
     * Colour strings used when JS sends an empty colour: the sweep default for sweep regions, and
     * the virtual default for both virtual areas and virtual walls.
     */
    private final static String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    private final static String DEFAULT_VIRTUAL_COLOR = "#80F5A623";
    /**
     * Bound to the main looper so queued tasks can hand their drawing and dequeue back to the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** The JS text as a list, or null when it is not one (the caller then skips the update). */
    private static <T> List<T> parseArray(String json, Class<T> type) {
        try {
            // Any parse error is caught below and turned into a null return, so malformed JSON
            // never throws out of a queued task.
            return JSON.parseArray(json, type);
        } catch (Exception e) {
            L.e(TAG, "parse failed -- " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getName() {
        // The queue is built here instead of in a constructor, which is why it is null until React
        // asks for the view name.
        laserMapParseQueue = new LaserMapParseQueue();
        return "TYRCTLaserMap";
    }

    @Override
    protected TYRCTLaserMap createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTLaserMap(reactContext);
    }

    @ReactProp(name = "width")
    public void setWidth(final TYRCTLaserMap view, float width) {
        // Stored before the check so that a later height prop can use it; nothing is sized until
        // both values are positive, e.g. width 300 with height still 0 only records 300.
        this.width = width;
        if (width > 0 && this.height > 0) {
            view.setViewSize(width, this.height);
        }
    }

    @ReactProp(name = "height")
    public void setHeight(final TYRCTLaserMap view, float height) {
        this.height = height;
        if (this.width > 0 && height > 0) {
            view.setViewSize(this.width, height);
        }
    }

    @ReactProp(name = "pathWidth")
    public void setPathWidth(final TYRCTLaserMap view, float pathWidth) {
        // JS gives density-independent units; for example 2 at a display density of 3 becomes 6
        // pixels.
        view.setPathWidth(PixelUtil.toPixelFromDIP(pathWidth));
    }

    @ReactProp(name = "edit")
    public void setEdit(final TYRCTLaserMap view, boolean isEdit) {
        // Edit state is kept by the singleton against this view rather than on the view itself.
        LaserMapManager.getInstance().setLaserMapEdit(view, isEdit);
    }

    @ReactProp(name = "currentPos")
    public void setCurrentPos(final TYRCTLaserMap view, final ReadableMap pos) {
    }

    @ReactProp(name = "pathColor")
    public void setPathColor(final TYRCTLaserMap view, final String pathColor) {
        view.setPathColor(pathColor);
    }


    @ReactProp(name = "mapData")
    public void setMapData(final TYRCTLaserMap view, final ReadableMap data) {
        L.i(TAG, "RN  setMapData is called --");
        if (data == null) {
            return;
        }
        // All four keys are required up front; the values are only read later inside the queued
        // task.
        if (!data.hasKey("origin") || !data.hasKey("data") || !data.hasKey("width") || !data.hasKey("height")) {
            L.e(TAG, "setMapData  Parameters illegal ");
            return;
        }

        final ReadableMap origin = data.getMap("origin");
        if (!origin.hasKey("x") || !origin.hasKey("y")) {
            L.e(TAG, "setMapData  origin have not x y  key illegal");
            return;
        }

        // A key that is present with a null value would make getDouble fail inside the task, so it
        // is rejected here on the calling thread.
        if (origin.getDynamic("x").isNull() || origin.getDynamic("y").isNull()) {
            L.e(TAG, "setMapData  x  y is null ");
            return;
        }

        // Parsing the pixel array and building the bitmap happen in the queued task; only drawMap
        // and dequeue are posted to the main looper.
        laserMapParseQueue.enqueue("MAP", new Runnable() {
            @Override
            public void run() {
                double x = origin.getDouble("x");
                double y = origin.getDouble("y");
                final PointF originPoint = new PointF((float) x, (float) y);
                final int width = data.getInt("width");
                final int height = data.getInt("height");
                final String dataString = data.getString("data");

                // An empty data string still ends the task with dequeue so the queue is not left
                // waiting on this entry.
                if (TextUtils.isEmpty(dataString)) {
                    dequeue();
                    return;
                }
                List<Integer> dataIntList = parseArray(dataString, Integer.class);
                if (CollectionUtils.isNullOrEmpty(dataIntList)) {
                    L.e(TAG, "setMapData  dataIntList  empty --");
                    dequeue();
                    return;
                }
                // The list must hold exactly one value per pixel: width 3 and height 2 need 6
                // ints, so a list of 5 is logged and dropped.
                if ((width * height) != dataIntList.size()) {
                    L.e(TAG, "setMapData  width*height -> " + width + "*" + height + " !=" + dataIntList.size());
                    dequeue();
                    return;
                }
                // Each int is used as-is as an ARGB_8888 colour, laid out row by row with a row
                // length equal to width.
                final int[] pixels = new int[dataIntList.size()];
                for (int i = 0; i < dataIntList.size(); i++) {
                    int temp = dataIntList.get(i);
                    pixels[i] = temp;
                }

                final Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.drawMap(bitmap, width, height, originPoint);
                        L.d(TAG, "really drawMap size=" + pixels.length + " origin=" + originPoint.toString());
                        // Dequeued only after drawMap has run on the main thread, so the next
                        // queued entry starts after this map is drawn.
                        dequeue();
                    }
                });
            }
        });
    }

    /**
     * Tells the shared queue the current task is done; every enqueued task calls this exactly once
     * on each of its return paths.
     */
    private void dequeue() {
        laserMapParseQueue.dequeue();
    }

    @ReactProp(name = "pathData")
    public void setPathData(final TYRCTLaserMap view, final String pathJson) {
        if (pathJson == null) {
            return;
        }

        // The JSON is expected to be an array of objects whose fields fastjson can map onto
        // PointF, such as x and y.
        laserMapParseQueue.enqueue("PATH", new Runnable() {
            @Override
            public void run() {
                final List<PointF> pointList = parseArray(pathJson, PointF.class);
                // A parse failure yields null and skips drawing; an empty list is still passed on
                // to drawPath.
                if (pointList == null) {
                    dequeue();
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "really drawPath size=" + pointList.size());
                        view.drawPath(pointList);
                        dequeue();
                    }
                });
            }
        });
    }

    @ReactProp(name = "planPathData")
    public void setPlanPathData(final TYRCTLaserMap view, final String pathJson) {
        if (pathJson == null) {
            return;
        }
        // Same flow as pathData, but drawn as the planned path with its own width and colour
        // props.
        laserMapParseQueue.enqueue("PLAN_PATH", new Runnable() {
            @Override
            public void run() {
                final List<PointF> planPathList = parseArray(pathJson, PointF.class);
                if (planPathList == null) {
                    dequeue();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "really draw  planPathList size=" + planPathList.size());
                        view.drawPlanPath(planPathList);
                        dequeue();
                    }
                });
            }
        });
    }

    @ReactProp(name = "planPathWidth")
    public void setPlanPathWidth(final TYRCTLaserMap view, float planPathWidth) {
        // Converted from density-independent units to pixels, like pathWidth.
        view.setPlanPathWidth(PixelUtil.toPixelFromDIP(planPathWidth));
    }

    @ReactProp(name = "planPathColor")
    public void setPlanPathColor(final TYRCTLaserMap view, final String planPathColor) {
        view.setPlanPathColor(planPathColor);
    }

    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(final TYRCTLaserMap view, String url) {
        // No URL means the bundled current-position drawable, passed through scaleBitmap with 32
        // by 32.
        if (TextUtils.isEmpty(url)) {
            view.setMarkerIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current),
                    32.0F, 32.0F));
            return;
        }

        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        // The manager instance is passed as the caller context for the Fresco request.
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Acts only on the final result with a bitmap; the view receives the bitmap
                // returned by Bitmap.createBitmap, after which the data source is closed.
                if (dataSource.isFinished() && bitmap != null) {
                    Bitmap mapIconBmp = Bitmap.createBitmap(bitmap);
                    view.setMarkerIcon(mapIconBmp);
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // Any load failure falls back to the same bundled drawable and 32 by 32 size used
                // for an empty URL.
                view.setMarkerIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current),
                        32.0F, 32.0F));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "pilePosition")
    public void setPilePos(final TYRCTLaserMap view, final ReadableMap pilePosition) {
        if (pilePosition == null) {
            return;
        }

        laserMapParseQueue.enqueue("PILE", new Runnable() {
            @Override
            public void run() {
                // The whole pile update runs on the main looper; the queue task only orders it
                // against the other queued updates.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Missing x or y means "no pile" and clears the marker by passing null.
                        if (!pilePosition.hasKey("x") || !pilePosition.hasKey("y")) {
                            L.w(TAG, "setPilePos  Point empty  so do clear");
                            view.setPilePosition(null);
                            dequeue();
                            return;
                        }

                        // Keys that are present but null leave the current pile marker unchanged
                        // instead of clearing it.
                        if (pilePosition.getDynamic("x").isNull() || pilePosition.getDynamic("y").isNull()) {
                            L.e(TAG, "setPilePos  x  y is null ");
                            dequeue();
                            return;
                        }
                        double x = pilePosition.getDouble("x");
                        double y = pilePosition.getDouble("y");
                        view.setPilePosition(new PointF((float) x, (float) y));
                        dequeue();
                    }
                });
            }
        });
    }

    @ReactProp(name = "pileIcon")
    public void setPileIcon(final TYRCTLaserMap view, final String url) {

        if (TextUtils.isEmpty(url)) {
            // Pile icons default to the bundled pile drawable, passed through scaleBitmap with 42
            // by 42, larger than the 32 used for the marker.
            view.setPileIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile),
                    42.0F, 42.0F));
            return;
        }

        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (dataSource.isFinished() && bitmap != null) {
                    Bitmap mapIconBmp = Bitmap.createBitmap(bitmap);
                    view.setPileIcon(mapIconBmp);
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // Same 42 by 42 fallback as the empty-URL case.
                view.setPileIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile),
                        42.0F, 42.0F));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "appointData")
    public void setAppointData(final TYRCTLaserMap view, final ReadableArray appointArray) {
        if (appointArray == null) {
            return;
        }
        // Appointment data is applied only for a view the singleton treats as the main map; props
        // for other views are ignored.
        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }

        L.i(TAG, "setAppointData is called data size=" + appointArray.size());

        laserMapParseQueue.enqueue("APPOINT", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PointF point = null;
                        // Only the last entry with both keys is kept: [{x:1,y:2},{x:5}] gives
                        // (1,2), and an array with no complete entry passes null.
                        for (int i = 0; i < appointArray.size(); i++) {
                            ReadableMap pointMap = appointArray.getMap(i);
                            if (!pointMap.hasKey("x") || !pointMap.hasKey("y")) {
                                continue;
                            }
                            double x = pointMap.getDouble("x");
                            double y = pointMap.getDouble("y");
                            point = new PointF((float) x, (float) y);
                        }

                        L.d(TAG, "setAppointData really called ");
                        // Drawn through the singleton, not the view argument, which is why only
                        // the main map is accepted above.
                        LaserMapManager.getInstance().drawAppointView(point);
                        dequeue();
                    }
                });
            }
        });
    }

    @ReactProp(name = "appointIcon")
    public void setAppointIcon(final TYRCTLaserMap view, String url) {

        // Like the appointment data, the icon is stored on the singleton, so only the main map may
        // set it.
        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            // Unlike the marker and pile icons, the appointment drawable is used at its decoded
            // size without scaling.
            LaserMapManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint));
            return;
        }

        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (dataSource.isFinished() && bitmap != null) {
                    Bitmap mapIconBmp = Bitmap.createBitmap(bitmap);
                    LaserMapManager.getInstance().setAppointIcon(mapIconBmp);
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // Failure falls back to the unscaled bundled appointment drawable.
                LaserMapManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "sweepRegionColor")
    public void setSweepRegionColor(final TYRCTLaserMap view, String color) {
        // Region colours are stored on the singleton, so only the main map may change them.
        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            // An empty or null colour resets to the default rather than leaving the previous value
            // in place.
            LaserMapManager.getInstance().setSweepRegionKey(DEFAULT_SWEEP_COLOR);
        } else {
            L.i(TAG, "setSweepRegionColor is called color=" + color);
            LaserMapManager.getInstance().setSweepRegionKey(color);
        }
    }

    @ReactProp(name = "virtualAreaColor")
    public void setVirtualAreaColor(final TYRCTLaserMap view, String color) {
        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            LaserMapManager.getInstance().setVirtualAreaKey(DEFAULT_VIRTUAL_COLOR);
        } else {
            L.i(TAG, "setVirtualAreaColor is called color=" + color);
            LaserMapManager.getInstance().setVirtualAreaKey(color);
        }
    }

    @ReactProp(name = "virtualWallColor")
    public void setVirtualWallColor(final TYRCTLaserMap view, String color) {
        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }

        if (TextUtils.isEmpty(color)) {
            // Walls share the virtual-area default colour.
            LaserMapManager.getInstance().setVirtualWallKey(DEFAULT_VIRTUAL_COLOR);
        } else {
            L.i(TAG, "virtualWallColor is called color=" + color);
            LaserMapManager.getInstance().setVirtualWallKey(color);
        }
    }

    @ReactProp(name = "sweepRegionData")
    public void setSweepRegionData(final TYRCTLaserMap view, final ReadableArray regionArray) {
        if (regionArray == null) {
            return;
        }
        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }

        // Conversion of the nested array happens inside the posted runnable, so it runs on the
        // main thread, not in the queue task itself.
        laserMapParseQueue.enqueue("SWEEP_REGION", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each inner list is one region; the outer list keeps the order JS sent.
                        LaserMapManager.getInstance().drawSweepRegion(getPointListByArray(regionArray));
                        L.i(TAG, "setSweepRegionData is called data size=" + regionArray.size());
                        dequeue();
                    }
                });

            }
        });
    }

    @ReactProp(name = "virtualAreaData")
    public void setVirtualAreaData(final TYRCTLaserMap view, final ReadableArray areaArray) {
        if (areaArray == null) {
            return;
        }

        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }

        laserMapParseQueue.enqueue("VIRTUAL_AREA", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same conversion as sweep regions, drawn as virtual areas through the
                        // singleton.
                        LaserMapManager.getInstance().drawVirtualArea(getPointListByArray(areaArray));
                        L.i(TAG, "setVirtualAreaData is called data size=" + areaArray.size());
                        dequeue();
                    }
                });

            }
        });
    }

    @ReactProp(name = "virtualWallData")
    public void setVirtualWallData(final TYRCTLaserMap view, final ReadableArray wallArray) {
        if (wallArray == null) {
            return;
        }

        if (!LaserMapManager.getInstance().isMainMap(view)) {
            return;
        }

        laserMapParseQueue.enqueue("VIRTUAL_WALL", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each inner point list is handed over as one wall; how many points make a
                        // wall is left to the singleton.
                        LaserMapManager.getInstance().drawVirtualWall(getPointListByArray(wallArray));
                        L.i(TAG, "setVirtualWallData is called data size=" + wallArray.size());
                        dequeue();
                    }
                });

            }
        });
    }

    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(final TYRCTLaserMap view, float maxZoomScale) {
        // Values of 1 or less, such as 0.5 or 1, are ignored and the view keeps its current
        // maximum.
        if (maxZoomScale > 1) {
            view.setMaxScale(maxZoomScale);
        }
    }

    /**
     * Converts a JS array of point arrays into nested PointF lists with the same outer length.
     */
    private List<List<PointF>> getPointListByArray(ReadableArray array) {
        List<List<PointF>> newList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ReadableArray subArray = array.getArray(i);
            List<PointF> ptlist = new ArrayList<>();
            for (int j = 0; j < subArray.size(); j++) {
                ReadableMap posMap = subArray.getMap(j);

                // Points lacking x or y are skipped, but their sub-list is still added, even if it
                // ends up empty: [[{x:1,y:1},{y:2}],[]] gives [[(1,1)],[]].
                if (!posMap.hasKey("x") || !posMap.hasKey("y")) {
                    continue;
                }
                double x = posMap.getDouble("x");
                double y = posMap.getDouble("y");
                PointF ptf = new PointF((float) x, (float) y);
                ptlist.add(ptf);
            }
            newList.add(ptlist);
        }
        return newList;
    }

}
