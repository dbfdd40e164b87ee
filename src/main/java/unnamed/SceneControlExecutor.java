/*
 * Receives widget command intents and runs them one at a time on a background thread. It then
 * pushes the resulting widget state back to the widget provider by broadcast. enqueueIntent hands
 * each intent to a handler on its own HandlerThread. dispatchCommand picks an action from the
 * intent's operate extra: refresh the family, run a tapped shortcut, refresh listeners or open the
 * app. The presenter answers through the View callbacks, which store the title, tip or items in
 * SceneDataManager and then broadcast which part of the widget to redraw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scenewidget.R;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;

import java.util.List;

public class SceneControlExecutor implements SceneContract.View {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SceneControlExecutor instance;
    private Context context;
    /**
     * Created in the constructor, so enqueueIntent can be called as soon as construction returns.
     */
    private volatile CommandHandler handler;
    private SceneContract.Presenter presenter;

    public SceneControlExecutor(Context context) {
        this.context = context;
        initExecutor();
    }

    /**
     * The first caller's Context is kept. Later calls get the same instance, whatever Context they
     * pass.
     */
    public static SceneControlExecutor getInstance(Context context) {
        if (instance == null) {
            synchronized (SceneControlExecutor.class) {
                if (instance == null) {
                    instance = new SceneControlExecutor(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void setPresenter(SceneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs on the handler thread. Intents are dropped when they are null or when no widget ids are
     * stored, and an unknown operate value is ignored. The update and event branches use
     * presenter, which must already have been set through setPresenter.
     */
    private void dispatchCommand(@Nullable Intent intent) {
        List widgetIds = SceneWidgetHelper.loadWidgetIds();
        L.i("SceneControlExecutor", "onStartCommand: intent = " + intent + ", size = " + widgetIds);
        if (intent != null && widgetIds != null && widgetIds.size() != 0) {
            String operate = intent.getStringExtra(WidgetActionNames.operateKey);
            if (TextUtils.equals(operate, WidgetActionNames.operateUpdate)) {
                this.presenter.requestCurrentFamily();
            } else if (TextUtils.equals(operate, WidgetActionNames.operateClick)) {
                handleOperateCommand(intent);
            } else if (TextUtils.equals(operate, WidgetActionNames.operateEvent)) {
                this.presenter.refreshListeners();
            } else if (TextUtils.equals(operate, WidgetActionNames.operateStartApp)) {
                launchApp(this.context);
            }
            return;
        }
        L.i("SceneControlExecutor", "onStartCommand: stopSelf()");
    }

    private void launchApp(final Context context) {
        // Posted to the main looper because this method is reached from the handler thread.
        // FLAG_ACTIVITY_NEW_TASK is required to start an Activity from a non-Activity Context.
        // setPackage keeps the VIEW intent inside this app.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(UrlRouter.getScheme().toLowerCase() + "://"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getApplicationInfo().packageName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * arg1 is always 0 and the intent rides in obj. Messages are handled in send order on the
     * single handler thread, so commands never overlap.
     */
    public void enqueueIntent(@Nullable Intent intent) {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.arg1 = 0;
        obtainMessage.obj = intent;
        this.handler.sendMessage(obtainMessage);
    }

    private void initExecutor() {
        // The presenter created here is not stored in this method. The presenter field is filled
        // only when setPresenter is called.
        new SceneWidgetPresenter(this.context, this);
        L.d("SceneControlExecutor", "onCreate getPackageName " + this.context.getPackageName());
        HandlerThread handlerThread = new HandlerThread("SceneIntentService");
        handlerThread.start();
        this.handler = new CommandHandler(handlerThread.getLooper());
    }

    /**
     * The click data extra must be JSON for a ShortcutCommandBean. An empty extra, or a parse that
     * yields null, is logged and nothing runs.
     */
    private void handleOperateCommand(Intent intent) {
        String stringExtra = intent.getStringExtra(WidgetActionNames.operateClickData);
        if (!TextUtils.isEmpty(stringExtra)) {
            ShortcutCommandBean shortcutCommandBean = JSONObject.parseObject(stringExtra, ShortcutCommandBean.class);
            L.d("SceneControlExecutor", "operateDeal: bean = " + shortcutCommandBean);
            if (shortcutCommandBean != null) {
                this.presenter.runShortcut(shortcutCommandBean);
            } else {
                L.e("SceneControlExecutor", "can not found ShortcutCommandBean.");
            }
        } else {
            L.e("SceneControlExecutor", "none command.");
        }
    }

    @Override
    public void showFamilyName(String str) {
        L.d("SceneControlExecutor", "updateTitle ." + str);
        SceneDataManager.getInstance().setTitle(str);
        sendUpdateBroadcast(WidgetActionNames.actionUiUpdateName);
    }

    @Override
    public void showNoFamily() {
        L.d("SceneControlExecutor", "updateNoneContentTip: ");
        SceneDataManager.getInstance().setSubtitle(this.context.getString(R.string.widget_scene_no_home));
        sendUpdateBroadcast(WidgetActionNames.actionUiUpdateTip);
    }

    @Override
    public void refreshStates() {
        sendUpdateBroadcast(WidgetActionNames.actionUiUpdateGrid);
    }

    @Override
    public void showScenes(List<WidgetItemBean> list) {
        L.d("SceneControlExecutor", "updateGridView .title = " + SceneDataManager.getInstance().getTitle() + ", data size = " + list.size());
        SceneDataManager.getInstance().setItems(list);
        sendUpdateBroadcast(WidgetActionNames.actionUiUpdateGrid);
    }

    /**
     * An explicit broadcast aimed only at SceneControlWidgetProvider. The key extra tells it
     * whether the name, the tip or the grid changed.
     */
    private void sendUpdateBroadcast(String str) {
        Intent intent = new Intent(WidgetActionNames.actionUiUpdate);
        intent.putExtra(WidgetActionNames.actionUiUpdateKey, str);
        intent.setClass(this.context, SceneControlWidgetProvider.class);
        this.context.sendBroadcast(intent);
    }

    /**
     * Bound to the background looper. Each message carries one intent, possibly null, for
     * dispatchCommand.
     */
    final class CommandHandler extends Handler {
        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            SceneControlExecutor.this.dispatchCommand((Intent) message.obj);
        }
    }
}
