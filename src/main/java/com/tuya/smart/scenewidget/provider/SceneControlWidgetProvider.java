package com.tuya.smart.scenewidget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.List;

import unnamed.SceneControlExecutor;
import unnamed.SceneWidgetHelper;
import unnamed.WidgetActionNames;

/**
 * The home-screen widget of the tap-to-run scenes: it asks the executor for the current home's scenes, shows them in
 * a grid (or the tip: not logged in, no home, no scene), and hands a tapped scene to the executor to run.
 */
public class SceneControlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Saved first, then the full list is read back for the work below.
        SceneWidgetHelper.saveWidgetIds(appWidgetIds);
        List<Integer> ids = SceneWidgetHelper.toIntList(SceneWidgetHelper.getWidgetIds(context));
        // the executor listens to the home and its devices only while a user is logged in
        execute(context, WidgetActionNames.operateEvent, null);
        // When logged out, only the tip shows and no update is asked for.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            SceneWidgetHelper.showUnloginTip(context, ids);
            return;
        }
        SceneWidgetHelper.initWidgets(context, ids);
        // The widgets are set up before the executor is asked to fill them.
        execute(context, WidgetActionNames.operateUpdate, null);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SceneWidgetHelper.removeWidgetIds(appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super first, so the standard update and delete callbacks still run; the branches below
        // handle the app's own actions.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Read once and used by every branch.
        List<Integer> ids = SceneWidgetHelper.loadWidgetIds();
        if (TextUtils.equals(action, WidgetActionNames.actionUiUpdate)) {
            String what = intent.getStringExtra(WidgetActionNames.actionUiUpdateKey);
            if (TextUtils.equals(what, WidgetActionNames.actionUiUpdateTip)) {
                SceneWidgetHelper.updateTextTip(context, ids);
            } else {
                SceneWidgetHelper.updateAllWidgets(context, ids);
            }
        } else if (TextUtils.equals(action, WidgetActionNames.actionGridClick)) {
            // Login is checked again on a tap, since the session may have ended after the widget
            // was drawn.
            if (!TuyaHomeSdk.getUserInstance().isLogin()) {
                SceneWidgetHelper.showUnloginTip(context, ids);
                return;
            }
            execute(context, WidgetActionNames.operateClick, intent.getStringExtra(WidgetActionNames.operateClickData));
        } else if (TextUtils.equals(action, WidgetActionNames.actionStartApp)) {
            execute(context, WidgetActionNames.operateStartApp, null);
        }
    }

    /**
     * Every command goes through the executor's queue, which is built on the application context
     * rather than the receiver's.
     */
    private static void execute(Context context, String operate, String data) {
        Intent command = new Intent();
        command.putExtra(WidgetActionNames.operateKey, operate);
        // Only a tap carries data.
        if (data != null) {
            command.putExtra(WidgetActionNames.operateClickData, data);
        }
        SceneControlExecutor.getInstance(context.getApplicationContext()).enqueueIntent(command);
    }
}
