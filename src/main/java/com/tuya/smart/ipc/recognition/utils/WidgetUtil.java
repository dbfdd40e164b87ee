package com.tuya.smart.ipc.recognition.utils;

import com.tuya.smart.ipc.recognition.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

/**
 * The action sheets of the face pages.
 */
public class WidgetUtil {

    /** A face's menu, by position: select records, rename, delete the face. */
    public static ArrayList<PanelMenuBean> getCameraFaceRecognitionMenu(int faceType) {
        ArrayList<PanelMenuBean> menu = new ArrayList<>();
        menu.add(new PanelMenuBean(0, R.string.ipc_ai_fr_list_person_select_records));
        // Known faces (0) get the rename text; any other type gets the naming text. Ids 0–2 match
        // the menu positions.
        menu.add(new PanelMenuBean(1, faceType == 0 ? R.string.ipc_ai_fr_list_person_rename : R.string.ipc_ai_fr_list_person_name));
        menu.add(new PanelMenuBean(2, R.string.ipc_ai_fr_list_person_delete));
        return menu;
    }
}
