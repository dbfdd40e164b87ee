/*
 * Shows or hides the in-page loading animation for the display action. This happens only when the
 * controller reports page loading as enabled; otherwise the request is ignored. Every action
 * returns null.
 */
package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

public class PageLoadingComponent implements INativeComponent {
    @Override
    public Object invoke(BridgeContext bridgeContext, int actionId, Object param) {
        if (actionId == R.id.pageloading_display_action) {
            showPageLoading(bridgeContext, (boolean) param);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }

    private void showPageLoading(BridgeContext bridgeContext, boolean visible) {
        // There is no null check here, so the context must be non-null; a null param fails on
        // unboxing in invoke.
        boolean isPageLoadingShow = bridgeContext.getController().isPageLoadingEnabled();
        if (isPageLoadingShow) {
            if (visible) {
                LoadingDialogs.showInPageAnimLoading(bridgeContext.getActivity());
            } else {
                LoadingDialogs.dismissInPageAnimLoading();
            }
        }
    }
}
