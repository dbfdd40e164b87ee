package com.tuya.smart.panel.firmware.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tuya.ota.R;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DownloadPresenter;
import unnamed.ToastUtils;
import unnamed.UpgradeInfoCache;

public class DownloadingFragment extends OTABaseFragment implements IDownloadPackageCallback.IDownloadPackageView {

    public final static String PROGRESS = "progress";
    public final static String STATUS_THEME = "is_night_mode";
    private String devId;
    /**
     * A Handler built without a looper binds to the thread that creates the fragment, so messages
     * posted from mockProgress's timer thread are handled there; what 0 carries the progress in
     * arg1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message m) {

            if (m.what == 0) {
                int progress = m.arg1;
                downloadProgress(0, progress);
            }
        }
    };

    private DownloadPresenter downloadingPresenter;

    public DownloadingFragment() {
    }

    public static DownloadingFragment getInstance(String devId, String progress, boolean isNightMode) {
        DownloadingFragment fragment = new DownloadingFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        // "42" becomes 42, while null or "installing" becomes 0.
        args.putInt(PROGRESS, progress != null && android.text.TextUtils.isDigitsOnly(progress) ? Integer.parseInt(progress) : 0);
        args.putBoolean(STATUS_THEME, isNightMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter lives from onCreate until onDetach destroys it.
        downloadingPresenter = new DownloadPresenter(getContext(), this);
    }

    @Override
    void initUI() {
        mInfoIv.setVisibility(View.GONE);
        mDeviceIv.setVisibility(View.VISIBLE);
        mSetTv.setVisibility(View.GONE);
        mTransferProgressBar.setVisibility(View.VISIBLE);
        mTransferProgressBar.setText(getContext().getString(R.string.ota_downloading_without_dot));
        mTransferProgressBar.setProgress(getArguments().getInt(PROGRESS, 0));
        mTransferProgressBar.setMax(100);
        if (getArguments().getBoolean(STATUS_THEME)) {
            mTransferProgressBar.setPaintColor(Color.WHITE);
        } else {
            mTransferProgressBar.setPaintColor(Color.BLACK);
        }
        mTitleTv.setText(R.string.ota_downloading_package);
        mInfoTv.setText(R.string.ota_download_remind);
        // devId is only read here, so downloadProgress caches under the right key only after
        // initUI has run.
        devId = getArguments().getString("devId");
    }

    @Override
    void initListener() {

    }

    private void mockProgress() {
        // First tick after 2000 ms, then one per second, sending 0 through 100 in order; later
        // ticks send nothing.
        new Timer().schedule(new TimerTask() {
            int i = 0;

            @Override
            public void run() {
                if (i <= 100) {

                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = i++;

                    handler.sendMessage(message);
                }
            }
        }, 2000, 1000);
    }

    @Override
    public String getPageName() {
        return "DownloadingFragment";
    }

    public void downloadProgress(int type, int progress) {
        downloadingPresenter.reportProgress(progress);
        mTransferProgressBar.setProgress(progress);

        // Only exactly 100 triggers the switch to the install screen.
        if (progress == 100) {
            mListener.onFragmentInteraction(Uri.parse("ota://install/"));
        }
        //缓存下载进度
        UpgradeInfoCache.cache.put(devId, progress + "");

    }

    public void onFailed(int type, String error, String reason) {
        // Failure reuses the timeout dialog; type, code and reason are not shown.
        onTimeOut();
    }

    @Override
    public void onTimeOut() {
        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure),
                getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure_description), new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        getActivity().finish();
                    }
                });
    }

    public void onSuccess(int type) {
        ToastUtils.showToast(getContext(), getString(com.tuyasmart.stencil.R.string.firmware_upgrade_success));
        mListener.onFragmentInteraction(Uri.parse("ota://success/"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (downloadingPresenter != null) {
            downloadingPresenter.onDestroy();
        }
    }
}
