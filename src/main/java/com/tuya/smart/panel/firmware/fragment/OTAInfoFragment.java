/*
 * Shows the current firmware version and last upgrade time and, when a newer version exists, its
 * version, deploy time and change log. newInstance stores one UpgradeInfoBean; onCreateView
 * renders it, treating status 1 as a new version being available. A single button either asks the
 * host to recheck (update_info) or to start the upgrade (start), depending on hasNewVersion. After
 * a recheck the host pushes fresh results into getFirmwareInfo while this screen is resumed. A
 * no-update toast appears only when that recheck still finds nothing.
 */
package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ToastUtils;

public class OTAInfoFragment extends OTABaseFragment {

    /**
     * Argument key under which newInstance stores the serializable UpgradeInfoBean.
     */
    private static final String ARG_PARAM1 = "UpgradeInfoBean";
    private static final String ARG_PARAM2 = "param2";
    private static final int CHECK_UPDATE_RESULT = 1;
    private static final String TAG = "OTAInfoFragment";
    private String mParam1;
    private String mParam2;

    private TextView mFirmwareVersionTv;
    private TextView mPublishDateTv;
    private TextView mNewFirmwareVTv;
    private TextView mNewPublishDTv;
    private TextView mStartOTATv;
    private TextView mDescTv;
    private String currentVersion;
    private boolean hasNewVersion;
    private LinearLayout mNewFirmwarwLl;
    private UpgradeInfoBean upgradeInfoBean;
    /**
     * Set when the button triggers a recheck and cleared by the next result without a new version,
     * so the first display never shows the no-update toast.
     */
    private boolean isChecked = false;

    /**
     * Only CHECK_UPDATE_RESULT is handled; it shows the no-update toast on the handler's thread.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_UPDATE_RESULT:
                    ToastUtils.showToast(getContext(), R.string.firmware_no_update_title);
                    break;
            }
        }
    };

    public OTAInfoFragment() {
    }

    public static OTAInfoFragment newInstance(UpgradeInfoBean upgradeInfoBean) {
        OTAInfoFragment fragment = new OTAInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, upgradeInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, as with the plain constructor, the bean stays null and
            // onCreateView fills in no firmware data.
            upgradeInfoBean = (UpgradeInfoBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ota_fragment_otainfo, container, false);
        // View lookup in initView must come before initListener and getFirmwareInfo, which both
        // use the found views.
        initToolbar(view);
        initView(view);
        initUI();
        initListener();
        // Any status other than 1, for example 2, renders the screen in check-for-update mode.
        if (upgradeInfoBean != null) {
            List<UpgradeInfoBean> upgradeInfos = new ArrayList<>();
            upgradeInfos.add(upgradeInfoBean);
            getFirmwareInfo(upgradeInfos,
                    upgradeInfoBean.getUpgradeStatus() == 1 ? true : false);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        setTitle(getContext().getString(R.string.firmware_info));
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        mFirmwareVersionTv = view.findViewById(R.id.tv_firmware_version);
        mPublishDateTv = view.findViewById(R.id.tv_firmware_date);
        mNewFirmwareVTv = view.findViewById(R.id.tv_new_firmware_version);
        mNewPublishDTv = view.findViewById(R.id.tv_new_firmware_date);
        mStartOTATv = view.findViewById(R.id.tv_ota_update);
        mNewFirmwarwLl = view.findViewById(R.id.ll_new_version);
        mDescTv = view.findViewById(R.id.tv_desc);
    }

    @Override
    void initUI() {

    }

    @Override
    void initListener() {
        mStartOTATv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasNewVersion) {
                    isChecked = true;
                    mListener.onFragmentInteraction(Uri.parse("ota://update_info/"));
                } else {
                    mListener.onFragmentInteraction(Uri.parse("ota://start/"));
                }

            }
        });
    }

    public void getFirmwareInfo(List<UpgradeInfoBean> mUpgradeInfoBeanList, boolean hasNewVersion) {
        // The flag is read against the incoming value before the field is overwritten below.
        if (isChecked && !hasNewVersion) {
            mHanlder.sendEmptyMessage(CHECK_UPDATE_RESULT);
            isChecked = false;
        }
        this.hasNewVersion = hasNewVersion;
        for (UpgradeInfoBean bean : mUpgradeInfoBeanList) {
            // Only type 0 entries fill the labels; if none is present the texts keep their old
            // content, but the section visibility and button text below still follow
            // hasNewVersion.
            if (bean.getType() == 0) {
                mFirmwareVersionTv.setText(getResources().getString(R.string.ipc_firmware_current_version_txt) + bean.getCurrentVersion());
                // Times are in seconds; 0 is shown as never instead of being formatted.
                if (bean.getLastUpgradeTime() == 0) {
                    mPublishDateTv.setText(getResources().getString(R.string.ipc_firmware_last_update_time_txt) + getResources().getString(R.string.ipc_firmware_last_update_never));
                } else {
                    mPublishDateTv.setText(getResources().getString(R.string.ipc_firmware_last_update_time_txt) + getDateToString(bean.getLastUpgradeTime()));
                }
                currentVersion = bean.getCurrentVersion();

                if (hasNewVersion) {
                    mNewFirmwareVTv.setText(getResources().getString(R.string.ipc_firmware_new_version_txt) + bean.getVersion());
                    mDescTv.setText(getResources().getString(R.string.ipc_firmware_update_log) + "\n" + bean.getDesc());
                    if (bean.getFirmwareDeployTime() == 0) {
                        mNewPublishDTv.setText(getResources().getString(R.string.ipc_firmware_update_time_txt) + getResources().getString(R.string.ipc_firmware_last_update_never));
                    } else {
                        mNewPublishDTv.setText(getResources().getString(R.string.ipc_firmware_update_time_txt) + getDateToString(bean.getFirmwareDeployTime()));
                    }
                }
            }

        }

        // Without a new version the new-version block is hidden and the button reads as a check
        // for updates.
        if (!hasNewVersion) {
            mNewFirmwarwLl.setVisibility(View.GONE);
            mStartOTATv.setText(R.string.ipc_firmware_check_update_txt);
        } else {
            mNewFirmwareVTv.setVisibility(View.VISIBLE);
            mNewFirmwarwLl.setVisibility(View.VISIBLE);
            mStartOTATv.setText(R.string.ota_auto_update);
        }
    }

    public static String getDateToString(long time) {
        // Converts seconds to milliseconds: 60 becomes 60000, one minute after the epoch,
        // formatted with a 24-hour clock in the device's default time zone.
        long l = time * 1000;
        Date d = new Date(l);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
