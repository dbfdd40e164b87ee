// Stand-in for the Tuya SDK's page of messages: written from its callers in this app.
package com.tuya.smart.sdk.bean.message;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean {
    private List<MessageBean> datas = new ArrayList<>();

    public List<MessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageBean> datas) {
        this.datas = datas;
    }
}
