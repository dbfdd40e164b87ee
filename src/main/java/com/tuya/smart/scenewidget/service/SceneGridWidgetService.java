/*
 * Fills the widget grid. Each data change copies the scene items from the data manager. Each cell
 * shows the scene's name and run-state text. A cell's fill-in intent carries a JSON command
 * holding the scene id, which joins the click template set on the grid.
 */
package com.tuya.smart.scenewidget.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneDataManager;
import unnamed.SceneWidgetPresenter;
import unnamed.WidgetActionNames;

/**
 * The widget grid's cells: one per tap-to-run scene, with its name and run state; a tap carries the scene's id.
 */
public class SceneGridWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each request gets a new factory built with the application context.
        return new GridFactory(getApplicationContext());
    }

    static class GridFactory implements RemoteViewsFactory {
        private final Context context;
        private List<WidgetItemBean> items = new ArrayList<>();

        GridFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // Takes a snapshot of the manager's items, so count and cells stay consistent until
            // the next data change.
            items = new ArrayList<>(SceneDataManager.getInstance().getItems());
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            WidgetItemBean item = items.get(position);
            RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.widget_scene_item);
            cell.setTextViewText(R.id.tv_widget_scene_name, item.getName());
            cell.setTextViewText(R.id.tv_widget_scene_state, state(item.status));
            // The command is a JSON object with the single key id, the same shape as
            // ShortcutCommandBean.
            JSONObject command = new JSONObject();
            command.put("id", item.getId());
            Intent fillIn = new Intent();
            fillIn.putExtra(WidgetActionNames.operateClickData, command.toJSONString());
            // The fill-in extras are merged into the collection's click template, so one template
            // serves every cell.
            cell.setOnClickFillInIntent(R.id.ll_widget_scene_item, fillIn);
            return cell;
        }

        /**
         * EXECUTING, EXECUTED and EXECUTE_FAIL each map to a string; NORMAL and anything else give
         * an empty text.
         */
        private String state(SceneWidgetPresenter.ExecuteState state) {
            if (state == SceneWidgetPresenter.ExecuteState.EXECUTING) {
                return context.getString(R.string.widget_scene_executing);
            } else if (state == SceneWidgetPresenter.ExecuteState.EXECUTED) {
                return context.getString(R.string.widget_scene_executed);
            } else if (state == SceneWidgetPresenter.ExecuteState.EXECUTE_FAIL) {
                return context.getString(R.string.widget_scene_execute_fail);
            }
            return "";
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the system show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and hasStableIds is false, so an id says nothing about which scene
            // a cell shows after a refresh.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
