package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The face-detect condition of a camera: the home's persons, groups and strangers to choose from.
 */
public interface IFaceDetectView {
    /**
     * Shows the list with nothing chosen; the other form marks the scene's current choices.
     */
    void updateDataList(ArrayList<FacePersonGroupBean> list);

    /** The same, with the camera's face conditions the scene has now (their choices shown chosen). */
    void updateDataList(ArrayList<FacePersonGroupBean> list, List<SceneCondition> conditions);
}
