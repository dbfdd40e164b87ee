/*
 * Drives a one-face-at-a-time review of faces the server has not yet confirmed for the current
 * home. initList fetches those faces, loads them into AddFaceModel and then asks the view to build
 * its pager. The model must be filled before initViewPager runs, because the adapter takes the
 * model's items at that moment. The model's current index is the shared state: page changes set
 * it, and agreeOrRefuseAdd reads the item at it, so the confirm or refuse request always targets
 * the page on screen.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.cmera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.AddFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

import java.util.ArrayList;

import unnamed.FamilyHelper;

public class FaceAddPresenter extends BasePresenter {
    private IFaceAddView mView;
    private Context context;
    private AddFaceModel addFaceModel;

    public FaceAddPresenter(Context context, IFaceAddView view) {
        super(context);
        this.context = context;
        this.mView = view;
        // The model is built with the base presenter's handler. This class does not override
        // handleMessage.
        addFaceModel = new AddFaceModel(context, mHandler);
    }

    public void initViewPager(final AddFaceItemViewPager viewPager, final ProgressLine titleProgressLine) {
        FaceViewPagerAdapter adapter = new FaceViewPagerAdapter(context, addFaceModel.getFaceViewPageItems());
        // Scrolling on the pager is turned off here, while the adapter, the counter and the
        // progress line are wired up below.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(adapter);

        // The counter is 1-based, so a current index of 0 shows as face 1 of getFaceSum().
        mView.setStringCount(addFaceModel.getFaceSum(), addFaceModel.getCurIndex()+1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is 0-based. For example, position 2 sets the progress target and the
                // counter to 3, then stores 2 in the model.
                L.i("onPageSelected", (position + 1)+"");
                titleProgressLine.setTarget(position + 1);
                mView.setStringCount(addFaceModel.getFaceSum(), position + 1);
                // The model is updated last, so the next agreeOrRefuseAdd call acts on the page
                // just selected.
                addFaceModel.setCurIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The progress line's total comes from the model's pager size, and onPageSelected moves
        // its target.
        titleProgressLine.setSum(addFaceModel.viewPagerSize());
    }

    public void initList() {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        aiBusiness.getUnConfirmFace(currentHomeId, new Business.ResultListener<ArrayList<FacePhoto>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePhoto> result,
                                  String error) {
                L.i("initNewFaceList", "failed");
                mView.showError();
                // After a failed fetch there is nothing to review, so the error is shown and the
                // page is closed.
                closePage();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePhoto> result,
                                  String error) {
                L.i("initNewFaceList", "Success");
                // The model is loaded before the view is told to build its pager, which reads the
                // model's items.
                addFaceModel.initFaceList(result);
                mView.initViewPager();
            }
        });
    }

    public void agreeOrRefuseAdd(boolean isAgree) {
        // Server code for the decision: accepting sends 1, refusing sends 2.
        int agree = isAgree ? 1 : 2;
        // An item with a null or empty id is not sent to the server; the view just moves on to the
        // next face.
        if (TextUtils.isEmpty(addFaceModel.getCurFaceItemId())) {
            mView.scrollToNext();
        } else {
            AIBusiness aiBusiness = new AIBusiness();
            final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
            aiBusiness.confirmFace(currentHomeId,
                    addFaceModel.getCurFaceItemId(), agree, "", "", new Business.ResultListener<Boolean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, Boolean result,
                                              String error) {
                            L.i("aggreeOrRefuseAdd", "Failed");
                            // On failure the pager stays on the same face, so the user can decide
                            // again.
                            mView.showError();
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, Boolean result,
                                              String error) {
                            L.i("aggreeOrRefuseAdd", "Success");
                            // The pager advances only after the server accepts the decision.
                            mView.scrollToNext();
                        }
                    });
        }
    }

    public void closePage() {
        mView.closeActivity();
    }

}
