/*
 * Drives the voice chat screen: it picks a speech model at construction, starts and stops
 * listening, and turns handler messages into view updates. Model selection asks ServiceLocator for
 * speech services in an order that depends on TuyaSdk.isForeginAccount, shows a full-page loading
 * dialog when a model is found, and falls back to NoOpChatModel, so chatModel is never null
 * afterwards. Models post to this presenter's mHandler; init success (9210), init failure (9211)
 * or the 5-second timeout (1025) ends the loading state. A recognized message (9212) is shown and
 * then sent to the model's requestExecute, whose replies come back as 9089.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.speech.AbsGoogleSpeechService;
import com.tuya.smart.speech.AbsTuyaSpeechService;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.MessageBean;
import com.tuya.smart.speech.model.IChatModel;
import com.tuya.smart.speech.view.IChatView;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class ChatPresenter extends BasePresenter {
    private Context context;
    private IChatView view;
    private IChatModel chatModel;
    /**
     * Preference key for the add-to-desktop tip; the tip is shown only while the stored flag is
     * false.
     */
    private final String shortcutKey = "add_desktop";
    /**
     * Resolved once in the constructor and reused for each offline attempt in startVoice.
     */
    private final String noNetworkTip;

    public ChatPresenter(AppCompatActivity context, IChatView view) {
        super(context);
        this.context = context;
        this.view = view;
        initSpeechModel(context);
        noNetworkTip = context.getString(R.string.voice_nonetwork);
    }

    private void initSpeechModel(AppCompatActivity activity) {
        // init timeout, removed once the speech model reports back
        mHandler.sendEmptyMessageDelayed(1025, 5000L);
        // Foreign accounts only try the AbsGoogleSpeechService; other accounts try
        // AbsTuyaSpeechService first and use AbsGoogleSpeechService only when the first is not
        // registered.
        if (TuyaSdk.isForeginAccount()) {
            AbsGoogleSpeechService googleService = (AbsGoogleSpeechService) ServiceLocator.findService(AbsGoogleSpeechService.class.getName());
            if (googleService != null && googleService.isSupportGoogleService(activity)) {
                LoadingDialogs.showFullPageLoading(activity);
                chatModel = googleService.getOldSpeechModel(activity, mHandler, activity.getSupportLoaderManager());
                // updateSpeechPower(false) is called only when a real model is chosen, never for
                // the fallback.
                view.updateSpeechPower(false);
            }
        } else {
            AbsTuyaSpeechService service = (AbsTuyaSpeechService) ServiceLocator.findService(AbsTuyaSpeechService.class.getName());
            if (service != null) {
                LoadingDialogs.showFullPageLoading(activity);
                chatModel = service.getSpeechModel(activity, mHandler, activity.getSupportLoaderManager());
                view.updateSpeechPower(false);
            } else {
                AbsGoogleSpeechService googleService = (AbsGoogleSpeechService) ServiceLocator.findService(AbsGoogleSpeechService.class.getName());
                if (googleService != null && googleService.isSupportGoogleService(activity)) {
                    LoadingDialogs.showFullPageLoading(activity);
                    chatModel = googleService.getOldSpeechModel(activity, mHandler, activity.getSupportLoaderManager());
                    view.updateSpeechPower(false);
                }
            }
        }
        // The fallback shows no loading dialog, but the 1025 timeout posted above is still
        // pending, so 5 seconds later handleMessage calls initSpeechFail on the view.
        if (chatModel == null) {
            chatModel = new NoOpChatModel(activity);
        }
    }


    public void startVoice() {
        // Network is checked before permission; offline, a 9301 Result carrying noNetworkTip goes
        // through the handler to handleNetworkError instead of starting the model.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                this.chatModel.startListen();
            } else {
                notifyNoPermission();
            }
        } else {
            Message message = mHandler.obtainMessage(9301);
            message.obj = new Result("9301", noNetworkTip);
            mHandler.sendMessage(message);
        }
    }

    private boolean hasPermission(String permission) {
        // Below API 23 there are no runtime permissions, so the permission is treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void stopVoice() {
        this.chatModel.stopListen();
    }

    /**
     * Posts 9302 with the localized no-permission text; handleMessage sends it to
     * handleErrorMessage, which shows it and stops listening.
     */
    public void notifyNoPermission() {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(9302);
            message.obj = new Result("9302", context.getString(R.string.voice_nopermissions_contentaz));
            mHandler.sendMessage(message);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each case does its own work first, and every message, handled or not, still reaches
        // super.handleMessage.
        switch (msg.what){
            case 9210:
                LoadingDialogs.dismissFullPageLoading();
                // Removing the pending timeout keeps a 1025 failure from arriving after a
                // successful init.
                mHandler.removeMessages(1025);
                this.view. initSpeechSuccess();
                break;
            case 9211:
                LoadingDialogs.dismissFullPageLoading();
                mHandler.removeMessages(1025);
                notifySpeechInitFail();
                break;
            case 1025: // init timeout
                LoadingDialogs.dismissFullPageLoading();
                mHandler.removeMessages(1025);
                notifySpeechInitFail();
                break;
            case 9301:
                handleNetworkError(msg);
                break;
            case 9212:
                // A final result first drops any queued 9216, 9090, 1025 and 9215 messages, so
                // none of them reaches the view after this result.
                mHandler.removeMessages(9216);
                mHandler.removeMessages(9090);
                mHandler.removeMessages(1025);
                mHandler.removeMessages(9215);
                handleSpeechResult(msg);
                break;
            case 9216:
                handleErrorMessage(msg);
                break;
            case 9302:
                handleErrorMessage(msg);
                break;
            case 9089:
                handleContinueCommand(msg);
                break;
            case 9090:
                handleCommandMessage(msg);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void notifySpeechInitFail() {
        this.view.initSpeechFail();
    }


    /**
     * Shows the tip dialog only while the stored flag is false; confirming with the checkbox
     * ticked stores true, while cancelling or confirming unticked leaves it false, so the tip
     * shows again next time.
     */
    public void showAddDesktopTip(final Context context) {
        // Runs before the KeyValueStore2 read below.
        SpeechInitializer.initialize(context);
        boolean has = KeyValueStore2.getBoolean2(shortcutKey);

        if (!has) {
            View view = LayoutInflater.from(context).inflate(R.layout.speech_view_add_shortcut, null, false);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            TextView tvAddTip = (TextView) view.findViewById(R.id.tvAddTip);
            Context appContext = context.getApplicationContext();
            String appName = getAppName(appContext, appContext.getPackageName());
            // The app label fills the tip text; if the lookup fails the label is the empty string.
            tvAddTip.setText(appContext.getString(R.string.speech_tip_try_add_to_desktop, appName));
            FamilyDialogUtils.showCustomViewConfirmDialog(context, "", "",
                    context.getString(R.string.cancel_tip),
                    "", false, view, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            if (checkBox.isChecked()) {
                                KeyValueStore2.putBoolean2(shortcutKey, true);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {

                            return true;
                        }
                    });
        }
    }

    /**
     * Returns the application label for packageName, or "" when any exception occurs, in which
     * case the error is logged.
     */
    private String getAppName(Context appContext, String packageName) {
        String appName = "";
        try {
            PackageManager packageManager = appContext.getPackageManager();
            appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
        } catch (Exception e) {
            AppLogger.error("AppUtils", "getApplicationName error: " + e);
        }
        return appName;
    }

    private void handleSpeechResult(Message msg) {
        // msg.obj must be a Result whose obj is the recognized MessageBean.
        Result result = (Result) msg.obj;
        MessageBean messageBean = (MessageBean) result.getObj();
        this.view.addMessage(messageBean);
        this.view.overListening();
        long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        // The text is executed for the current family's home id, and listening is stopped only
        // after the request is sent.
        this.chatModel.requestExecute(currentHomeId, messageBean.getText());
        this.chatModel.stopListen();
    }

    /**
     * Builds a mode-2 bean from Result.getError, the same way handleNetworkError does; the two
     * differ only in the view method they call.
     */
    private void handleErrorMessage(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean messageBean = new MessageBean();
        messageBean.setMode(2);
        messageBean.setText(result.getError());
        this.view.overErrorListening(messageBean);
        this.chatModel.stopListen();
    }

    private void handleNetworkError(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean messageBean = new MessageBean();
        messageBean.setMode(2);
        messageBean.setText(result.getError());
        this.view.networkError(messageBean);
        this.chatModel.stopListen();
    }


    /**
     * 9090 only adds the message, while 9089 in handleContinueCommand also passes the bean's
     * keepSession to nextSpeechIsContinue.
     */
    private void handleCommandMessage(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean messageBean = (MessageBean) result.getObj();
        this.view.addCommandMessage(messageBean);
    }

    private void handleContinueCommand(Message msg) {
        Result result = (Result) msg.obj;
        MessageBean messageBean = (MessageBean) result.getObj();
        this.view.addCommandMessage(messageBean);
        this.view.nextSpeechIsContinue(messageBean.isKeepSession());
    }


    @Override
    public void onDestroy() {
        // Drops a still-pending init timeout so it cannot fire after destruction, then releases
        // the model before the base presenter.
        mHandler.removeMessages(1025);
        if (this.chatModel != null) {
            ((BaseModel) this.chatModel).onDestroy();
        }

        super.onDestroy();
    }
}
