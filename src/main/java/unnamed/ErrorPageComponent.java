/*
 * Routes two bridge actions to the page controller's error view. The hide action clears the view,
 * and the show action displays it with the String param and the context. Every action returns
 * null, and a null context makes either call do nothing.
 */
package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

public class ErrorPageComponent implements INativeComponent {

    @Override
    public Object invoke(BridgeContext bridgeContext, int actionId, Object param) {
        if (actionId == R.id.error_page_hide_action) {
            hideErrorPage(bridgeContext);
        } else if (actionId == R.id.error_page_show_action) {
            // A param that is not a String fails this cast with a ClassCastException.
            showErrorPage(bridgeContext, (String) param);
        }
        return null;
    }


    @Override
    public int getId() {
        return R.id.error_page_component;
    }

    public void hideErrorPage(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.getController().hideErrorView();
        }
    }

    public void showErrorPage(BridgeContext bridgeContext, String param) {
        if (bridgeContext != null) {
            bridgeContext.getController().showErrorView(param, bridgeContext);
        }
    }
}
