/*
 * Builds an invitation prompt with chained setters and shows it with send. Joining or refusing
 * passes the choice for the set home id to the family service found through ServiceLocator. The
 * activity, id and name are to be set before send; a home id that is never set stays 0.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Asks the user on the current page whether to join the home they were invited into; the answer goes to the family
 * service.
 */
public class HomeInviteSender {
    private Activity activity;
    private long homeId;
    private String homeName;

    public static HomeInviteSender getBuilder() {
        return new HomeInviteSender();
    }

    public HomeInviteSender withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public HomeInviteSender withHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public HomeInviteSender withHomeName(String homeName) {
        this.homeName = homeName;
        return this;
    }

    public void send() {
        // No activity, or one that is finishing, means no dialog and no answer.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The home name is the dialog's title and is also placed into the invitation text.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, homeName,
                activity.getString(com.tuya.smart.speech.R.string.support_home_invite, homeName),
                activity.getString(com.tuya.smart.speech.R.string.support_home_join),
                activity.getString(com.tuya.smart.speech.R.string.support_home_refuse), false,
                new com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        answer(true);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        answer(false);
                        return true;
                    }
                });
    }

    /**
     * Looks the service up only when the user answers; a failure is shown as a toast with the
     * service's message, and success does nothing more.
     */
    private void answer(boolean accept) {
        AbsFamilyService family = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        family.processInvitation(homeId, accept, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
