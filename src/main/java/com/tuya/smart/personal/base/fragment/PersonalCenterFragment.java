/*
 * Builds the personal centre screen in onCreateView. It shows the current user's name and wires
 * each entry either to a named route through UrlRouter ("personal_info", "helpCenter") or to a
 * direct activity start. Logout runs in two steps: LoginHelper.logout2 is called first, and only
 * its success callback runs LoginHelper.logoutService. On error, the message is shown as a toast
 * and nothing else happens.
 */
package com.tuya.smart.personal.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.nodisturb.NoDisturbSwitchActivity;
import com.tuya.smart.personal.base.activity.MessageCenterActivity;

import unnamed.LoginHelper;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

/**
 * The personal centre: the logged-in account, its entries and the logout.
 */
public class PersonalCenterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_center, container, false);
        // When there is no current user, the account line is set to an empty string instead of
        // dereferencing null.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        ((TextView) view.findViewById(R.id.tv_account)).setText(user == null ? "" : user.getUsername());
        view.findViewById(R.id.tv_account_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened by route name rather than by activity class, so the target is whatever
                // the router maps "personal_info" to.
                UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "personal_info"));
            }
        });
        view.findViewById(R.id.tv_messages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        });
        view.findViewById(R.id.tv_family_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Named by its fully qualified class because that package is not imported here.
                startActivity(new Intent(getActivity(), com.tuya.smart.family.activity.FamilyManageActivity.class));
            }
        });
        view.findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also a named route, so the help page is resolved by the router, not by this
                // fragment.
                UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "helpCenter"));
            }
        });
        view.findViewById(R.id.tv_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoDisturbSwitchActivity.class));
            }
        });
        view.findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.logout2(new ILogoutCallback() {
                    @Override
                    public void onSuccess() {
                        // Reached only after logout2 reports success, so the local logout step
                        // never runs after a failed call.
                        LoginHelper.logoutService(getActivity());
                    }

                    @Override
                    public void onError(String code, String error) {
                        // On failure, only the error text from the callback is shown; the user
                        // stays logged in on this page.
                        ToastUtils.showToast(getActivity(), error);
                    }
                });
            }
        });
        return view;
    }
}
