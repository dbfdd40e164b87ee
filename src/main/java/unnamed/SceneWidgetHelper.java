/*
 * Draws the scene-control home-screen widgets through RemoteViews and keeps a stored list of
 * widget ids that it compares with the ids the system reports. Each draw path inflates the same
 * layout in one of two states. One is a text tip with the grid hidden. The other is a grid backed
 * by SceneGridWidgetService, with a click template that broadcasts to SceneControlWidgetProvider.
 * SceneDataManager holds the shared state: its item list picks the state, and its loaded flag is
 * cleared whenever a tip is shown and set whenever the grid is bound. updateAllWidgets reads that
 * flag, through needsGridInit, to choose between a data-only refresh and a full rebuild. The ids
 * are stored as one "S"-joined string under a single preferences key.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scenewidget.R;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.service.SceneGridWidgetService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SceneWidgetHelper {

    /**
     * init and update all widgets
     *
     * @param appWidgetList all widgets that exists
     */
    public static void initWidgets(Context appContext, List<Integer> appWidgetList) {
        // With a null or empty id list there is nothing to draw, so the method returns without
        // touching the loaded flag.
        if (appWidgetList == null || appWidgetList.size() == 0) {
            return;
        }

        RemoteViews rv = new RemoteViews(appContext.getPackageName(), R.layout.widget_scene_control_widget);
        L.i("SceneWidgetHelper", "initRequestAppWidget: " + appWidgetList);

        // The start-app click goes on the outer panel before the branch, so both the tip state and
        // the grid state get it.
        bindClickIntent(appContext, rv);

        // With no items, the no-scene text is shown instead of an empty grid, and the data is
        // marked not loaded.
        if (SceneDataManager.getInstance().getItems().isEmpty()) {
            SceneDataManager.getInstance().setLoaded(false);
            rv.setViewVisibility(R.id.gridview, View.GONE);
            rv.setViewVisibility(R.id.tv_tip, View.VISIBLE);
            rv.setTextViewText(R.id.tv_tip, appContext.getString(R.string.widget_scene_no_scene));
            AppWidgetManager.getInstance(appContext).updateAppWidget(toIntArray(appWidgetList), rv);
        } else {
            SceneDataManager.getInstance().setLoaded(true);
            rv.setViewVisibility(R.id.gridview, View.VISIBLE);
            rv.setViewVisibility(R.id.tv_tip, View.INVISIBLE);

            //set data
            Intent tempIntent = new Intent(appContext, SceneGridWidgetService.class);
            rv.setRemoteAdapter(R.id.gridview, tempIntent);//绑定远程服务Service（更改GridView的内容）
            // Taps on grid cells share one broadcast template. With request code 0 and
            // FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent and replaces its extras
            // rather than making a new one.
            Intent clickIntent = new Intent();
            clickIntent.setAction(WidgetActionNames.actionGridClick);//action
            clickIntent.setClass(appContext, SceneControlWidgetProvider.class);//广播接收
            PendingIntent action_grid_click = PendingIntent.getBroadcast(appContext, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);//实例化延时意图
            rv.setPendingIntentTemplate(R.id.gridview, action_grid_click);//gridview 设置点击意图
            int[] toIntArray = toIntArray(appWidgetList);

            // invoke service onDataSetChanged first
            AppWidgetManager.getInstance(appContext).notifyAppWidgetViewDataChanged(toIntArray, R.id.gridview);
            // The views are pushed after the data-changed notice, so the adapter and the click
            // template are bound to every id in the list.
            AppWidgetManager.getInstance(appContext).updateAppWidget(toIntArray, rv);//绑定Remoteviews
        }

    }


    /**
     * widget status update
     */
    public static void updateTextTip(Context context, List<Integer> idList) {
        L.d("SceneWidgetHelper", "updateTextTip() called with: context = [" + context + "], idList = [" + idList + "]");
        // Returns before clearing the loaded flag when there is no widget to update.
        if (idList == null || idList.size() == 0) {
            return;
        }
        // The loaded flag is cleared here, and needsGridInit returns this flag when the stored ids
        // match the system's.
        SceneDataManager.getInstance().setLoaded(false);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);//布局适配器
        rv.setViewVisibility(R.id.gridview, View.GONE);
        rv.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        // The tip shows the data manager's subtitle rather than a fixed string.
        rv.setTextViewText(R.id.tv_tip, SceneDataManager.getInstance().getSubtitle());

        bindClickIntent(context, rv);
        AppWidgetManager.getInstance(context).updateAppWidget(toIntArray(idList), rv);
    }

    /**
     *
     *  notify update if possible, or recreate all
     */
    public static void updateAllWidgets(Context context, List<Integer> appWidgetList) {
        L.d("SceneWidgetHelper", "updateAllAppWidget() called with: context = [" + context + "], appWidgetList = [" + appWidgetList + "]");
        if (appWidgetList == null || appWidgetList.size() == 0) {
            return;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);//布局适配器

        // An empty item list gives the same tip state as initWidgets, with the start-app click
        // bound.
        if (SceneDataManager.getInstance().getItems().isEmpty()) {
            SceneDataManager.getInstance().setLoaded(false);
            rv.setViewVisibility(R.id.gridview, View.GONE);
            rv.setViewVisibility(R.id.tv_tip, View.VISIBLE);
            rv.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_scene_no_scene));
            bindClickIntent(context, rv);
            AppWidgetManager.getInstance(context).updateAppWidget(toIntArray(appWidgetList), rv);
        } else {
            // With items present, needsGridInit chooses between only refreshing the grid's adapter
            // data and rebuilding and pushing the whole grid setup.
            if (!needsGridInit(context)) {
                L.i("SceneWidgetHelper", "updateAllAppWidget: notify data");
                // Only the adapter is told to reload. rv is built but never sent on this path, so
                // the visibility and click bindings stay as they were last pushed.
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(toIntArray(appWidgetList), R.id.gridview);
            } else {
                L.i("SceneWidgetHelper", "updateAllAppWidget: init grid view");
                SceneDataManager.getInstance().setLoaded(true);
                rv.setViewVisibility(R.id.gridview, View.VISIBLE);
                rv.setViewVisibility(R.id.tv_tip, View.INVISIBLE);

                //set data
                Intent tempIntent = new Intent(context, SceneGridWidgetService.class);
                rv.setRemoteAdapter(R.id.gridview, tempIntent);//绑定远程服务Service（更改GridView的内容）

                bindClickIntent(context, rv);

                Intent clickIntent = new Intent();
                clickIntent.setAction(WidgetActionNames.actionGridClick);//action
                clickIntent.setClass(context, SceneControlWidgetProvider.class);//广播接收
                PendingIntent action_grid_click = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);//实例化延时意图
                rv.setPendingIntentTemplate(R.id.gridview, action_grid_click);//gridview 设置点击意图
                // invoke onDataSetChanged first
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(toIntArray(appWidgetList), R.id.gridview);
                // The same order as in initWidgets: the data-changed notice goes out first, then
                // the views are pushed.
                AppWidgetManager.getInstance(context).updateAppWidget(toIntArray(appWidgetList), rv);//绑定Remoteviews
            }

        }

    }

    /**
     * get all added widget ids and update the stored ids
     */
    public static int[] getWidgetIds(Context context) {

        // These are the ids the system holds for this provider, and this array is returned
        // unchanged whether or not the stored list is rewritten.
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneControlWidgetProvider.class));
        List<Integer> widgetIds = loadWidgetIds();
        // Only the overlapping prefix is compared; a length mismatch is caught by the size check
        // below.
        int index = appWidgetIds.length < widgetIds.size() ? appWidgetIds.length : widgetIds.size();
        int totalDiff = 0;
        for (int idIndex = 0; idIndex < index ; idIndex++) {
            // The differences are summed, so with equal lengths totalDiff is the sum of the system
            // ids minus the sum of the stored ids. For example, system [5, 9] against stored [5,
            // 7] gives 2 and a rewrite, while stored [9, 5] gives 0, so stored order does not
            // matter.
            int diff = appWidgetIds[idIndex] - widgetIds.get(idIndex);
            totalDiff += diff;
        }

        // the stored ids differ from the system's, store them again
        if (totalDiff != 0 || widgetIds.size() != appWidgetIds.length) {
            // Clearing first is needed because saveWidgetIds merges with what is already stored;
            // without it, ids the system no longer has would stay stored.
            clearWidgetIds();
            saveWidgetIds(appWidgetIds);
        }

        return appWidgetIds;
    }

    /**
     * Tells updateAllWidgets to rebuild when the stored ids differ from the system's in count or
     * in summed difference. When they match, it returns the manager's loaded flag: true leads to a
     * full rebuild, false to a data-only notify.
     */
    private static boolean needsGridInit(Context appContext) {
        int[] appWidgetIds = AppWidgetManager.getInstance(appContext).getAppWidgetIds(new ComponentName(appContext, SceneControlWidgetProvider.class));
        List<Integer> widgetIds = loadWidgetIds();
        // Checking the size first also keeps the loop below inside the bounds of appWidgetIds.
        if (appWidgetIds.length != widgetIds.size()) {
            return true;
        }

        int totalDiff = 0;
        for (int idIndex = 0; idIndex < widgetIds.size(); idIndex++) {
            int diff = appWidgetIds[idIndex] - widgetIds.get(idIndex);
            totalDiff += diff;
        }

        // not the same ids need update
        if (totalDiff  != 0) {
            return true;
        } else { // same ids, the manager's flag decides
            return SceneDataManager.getInstance().isLoaded();
        }
    }


    /**
     *  not logged in
     */
    public static void showUnloginTip(Context appContext, List<Integer> appWidgetList) {
        // Shows the not-logged-in text through the shared tip path, which also clears the loaded
        // flag.
        updateTip(appContext, appWidgetList, appContext.getString(R.string.widget_scene_unlogin));
    }


    /**
     * Hides the grid, shows the given text, clears the loaded flag and keeps the start-app click;
     * a null or empty id list does nothing.
     */
    private static void updateTip(Context appContext, List<Integer> appWidgetList, String tip) {
        if (appWidgetList == null || appWidgetList.size() == 0) {
            return;
        }

        SceneDataManager.getInstance().setLoaded(false);
        RemoteViews rv = new RemoteViews(appContext.getPackageName(), R.layout.widget_scene_control_widget);
        rv.setViewVisibility(R.id.gridview, View.GONE);
        rv.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        rv.setTextViewText(R.id.tv_tip, tip);

        bindClickIntent(appContext, rv);
        AppWidgetManager.getInstance(appContext).updateAppWidget(toIntArray(appWidgetList), rv);
    }

    /**
     * start app
     */
    private static void bindClickIntent(Context appContext, RemoteViews rv) {
        // Shares request code 0 with the grid template. The different action keeps the two
        // PendingIntents apart, because Intent matching compares actions.
        Intent startAppIntent = new Intent().setAction(WidgetActionNames.actionStartApp);
        startAppIntent.setClass(appContext, SceneControlWidgetProvider.class);
        PendingIntent startAppPendingIntent = PendingIntent.getBroadcast(appContext, 0, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.ll_switch_panel_content, startAppPendingIntent);
    }

    /**
     * store all the widget ids
     */
    public static void saveWidgetIds(int[] intArray) {
        // Null input leaves the stored string untouched.
        if (intArray == null) {
            return;
        }

        // Takes the union with the stored ids, so saving adds to what is there and duplicates
        // collapse. The HashSet decides the stored order, not the input order.
        HashSet<Integer> idSet = new HashSet<>(loadWidgetIds());
        idSet.addAll(toIntList(intArray));
        StringBuilder builder = new StringBuilder();

        for (Integer id : idSet) {
            builder.append(id);
            // Ids are joined with "S" and the trailing separator is cut off, so {3, 8} becomes
            // "3S8".
            builder.append("S");
        }

        // With an empty set, lastIndexOf would give -1, so the cut is skipped and an empty string
        // is stored.
        if (builder.length() != 0) {
            builder.delete(builder.lastIndexOf("S"), builder.length());
        }
        KeyValueStore2.putString2("preferences_scene_widget_ids", builder.toString());
    }


    /**
     * Removes the given ids from the stored set and writes the rest back in the same "S"-joined
     * form as saveWidgetIds; ids that were not stored are ignored.
     */
    public static void removeWidgetIds(int[] intArray) {
        if (intArray == null) {
            return;
        }

        HashSet<Integer> idSet = new HashSet<>(loadWidgetIds());
        idSet.removeAll(toIntList(intArray));
        StringBuilder builder = new StringBuilder();

        for (Integer id : idSet) {
            builder.append(id);
            builder.append("S");
        }

        if (builder.length() != 0) {
            builder.delete(builder.lastIndexOf("S"), builder.length());
        }
        KeyValueStore2.putString2("preferences_scene_widget_ids", builder.toString());
    }

    /**
     * Removes the whole stored id string rather than writing an empty one.
     */
    public static void clearWidgetIds() {
        KeyValueStore2.remove2("preferences_scene_widget_ids");
    }

    /**
     * Parses the "S"-joined string back into ids, so "3S8" gives [3, 8]. A null or empty string
     * gives an empty list. Empty pieces are skipped, and non-numeric pieces are skipped after
     * their stack trace is printed.
     */
    public static List<Integer> loadWidgetIds() {
        List<Integer> idList = new ArrayList<>();
        String idString = KeyValueStore2.getString2("preferences_scene_widget_ids");

        if (!TextUtils.isEmpty(idString)) {

            String[] idStringArray = idString.split("S");
            for (String temp : idStringArray) {
                try {
                    if (!TextUtils.isEmpty(temp)) {
                        idList.add(Integer.valueOf(temp));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
        return idList;
    }


    /**
     * Returns a new ArrayList in every case, empty for null or empty input, so callers can use it
     * directly with addAll or removeAll.
     */
    public static List<Integer> toIntList(int[] intArray) {
        if (intArray == null || intArray.length == 0) {
            return new ArrayList<>();
        }


        List<Integer> integerList = new ArrayList<>(intArray.length);

        for (int i = 0; i < intArray.length; i++) {
            integerList.add(intArray[i]);
        }
        return integerList;
    }


    /**
     * Unboxes into a new array. Null elements become 0, and a null or empty list gives a
     * zero-length array.
     */
    public static int[] toIntArray(List<Integer> integerList) {
        if (integerList == null || integerList.size() == 0) {
            return new int[0];
        }

        int[] intArray = new int[integerList.size()];
        for (int i = 0; i < integerList.size(); i++) {
            intArray[i] = integerList.get(i) == null ? 0 : integerList.get(i);
        }
        return intArray;
    }
}
