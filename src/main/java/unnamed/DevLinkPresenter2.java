/*
 * Forwards link removal, link updates and link-count requests for a device to a DevLinkModel,
 * which reports back through the presenter's handler. handleMessage turns those messages into
 * toasts or into list and header updates on the view. onDestroy releases the model after the base
 * cleanup.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.view.IDevLinkView;

import java.util.List;

public class DevLinkPresenter2 extends BasePresenter{
    private Context context;
    private DevLinkModel linkModel;
    private IDevLinkView devLinkView;

    public DevLinkPresenter2(Context context, IDevLinkView devLinkView) {
        this.context = context;
        this.devLinkView = devLinkView;
        // The model posts its results to mHandler, so they reach handleMessage on the handler's
        // thread.
        linkModel = new DevLinkModel(context, mHandler);
    }

    public void removeDevLink(String devId) {
        linkModel.removeDevLink(devId);
    }

    public void updateDevLink(int linkType, String cmd) {
        linkModel.updateDevLink(linkType, cmd);
    }

    /**
     * The count comes straight from the model, not from the list last shown in the view.
     */
    public int getLinkCount() {
        return linkModel.getLinkCount();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        // Codes 1 and 3 toast the Result's error text. Codes 2 and 4 both replace the view's list,
        // but only code 2 also sets the header.
        switch (msg.what) {
            case 1:
                result = (Result)msg.obj;
                ToastUtils.showToast(context, result.getError());
                break;
            case 2:
                result = (Result)msg.obj;
                List<DevLinkBean> hearAreas = (List<DevLinkBean>) result.getObj();
                devLinkView.updateData(hearAreas);

                // The header uses the parent id of the first entry, so a list of three beans whose
                // first parent id is "d1" calls updateHead("d1"). An empty list leaves the header
                // as it was.
                if (hearAreas.size() > 0) {
                    String devId = hearAreas.get(0).getParentId();
                    devLinkView.updateHead(devId);
                }
                break;
            case 3:
                result = (Result)msg.obj;
                ToastUtils.showToast(context, result.getError());
                break;
            case 4:
                result = (Result)msg.obj;
                devLinkView.updateData((List<DevLinkBean>) result.getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        linkModel.onDestroy();
    }
}
