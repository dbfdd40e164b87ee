/*
 * Shows one category of detected faces in a four-column grid and opens a member page for a tapped
 * face. getInstance stores the face type and device id in the fragment arguments. onViewCreated
 * reads them back, builds the adapter and then creates the presenter. The presenter is asked for
 * the face list on every onResume and answers through updateView, which fills the shared item list
 * and forwards it, with the face type, to an optional listener.
 */
package com.tuya.smart.ipc.recognition.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMemberActivity;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.presenter.FaceRecognitionPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionFragmentView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

/**
 * 人脸检测列表fragment
 */
public class FaceRecognitionFragment extends Fragment implements IFaceRecognitionFragmentView {
    private int faceType;
    private TextView tvShowNoList;
    private RecyclerView rvFaceList;
    private List<FaceDetectItem> faceDetectItems;
    private FaceDetectAdapter faceDetectAdapter;
    private FaceRecognitionPresenter recognitionPresenter;
    private String mDevId;
    private IFaceRecognitionListener recognitionListener;

    /**
     * The value of strangerPerson is stored under "faceType", where initData reads it back with a
     * default of 0.
     */
    public static FaceRecognitionFragment getInstance(int strangerPerson, String devId) {
        FaceRecognitionFragment fragment = new FaceRecognitionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("faceType", strangerPerson);
        bundle.putString("deviceId", devId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_face_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData has to come first because the presenter is built from the mDevId and faceType
        // it reads.
        initData();
        initPresenter();
    }

    private void initView(View view) {
        tvShowNoList = view.findViewById(R.id.tv_default_title);
        rvFaceList = view.findViewById(R.id.rv_face_detect_list);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        rvFaceList.setLayoutManager(manager);
        rvFaceList.setNestedScrollingEnabled(false);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments the list and adapter are never created, while the presenter is still
        // made with faceType 0 and a null mDevId.
        if (bundle == null) {
            return;
        }
        faceType = bundle.getInt("faceType", 0);
        mDevId = bundle.getString("deviceId");
        faceDetectItems = new ArrayList<>();
        faceDetectAdapter = new FaceDetectAdapter(getActivity(), faceDetectItems, FaceDetectAdapter.STATUS.CHOSE_PERSON);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem faceDetectItem) {
                // The tapped item, the device id and this fragment's face type go to the member
                // page.
                Intent intent = new Intent(FaceRecognitionMemberActivity.gotoFaceMemberActivity(getActivity(), faceDetectItem, mDevId, faceType));
                ActivityNavigator.startIntent(getActivity(), intent, 0, false);
            }
        });
        rvFaceList.setAdapter(faceDetectAdapter);
    }

    private void initPresenter() {
        recognitionPresenter = new FaceRecognitionPresenter(getContext(), this, mDevId, faceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so returning from the member page shows
        // current data.
        recognitionPresenter.getFaceList();
    }

    @Override
    public void updateView(List<FaceDetectItem> items) {
        // For a null or empty result only the empty text is shown; the stored items, adapter and
        // listener are left untouched.
        if (items == null || items.size() == 0) {
            tvShowNoList.setVisibility(View.VISIBLE);
            tvShowNoList.setText(R.string.ipc_ai_fr_list_empty);
            rvFaceList.setVisibility(View.GONE);
        } else {
            tvShowNoList.setVisibility(View.GONE);
            rvFaceList.setVisibility(View.VISIBLE);
            faceDetectItems.clear();
            faceDetectItems.addAll(items);
            faceDetectAdapter.notifyDataSetChanged();
            if (recognitionListener != null) {
                recognitionListener.getFaceDetectItems(faceDetectItems, faceType);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and cleared with the view, and onViewCreated builds a new one
        // when the view is created again.
        if (recognitionPresenter != null) {
            recognitionPresenter.onDestroy();
            recognitionPresenter = null;
        }
        super.onDestroyView();
    }

    /**
     * The listener is optional; updateView checks for null before calling it.
     */
    public void setRecognitionListener(IFaceRecognitionListener l) {
        this.recognitionListener = l;
    }


}
