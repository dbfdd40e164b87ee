/*
 * Maps navigator bridge actions onto the page controller: literal title text or a title resolved
 * from a URL, toolbar visibility and colour, the close icon and a right-hand menu button. Each
 * param is cast to the type its action expects, and every helper does nothing when the context is
 * null. All actions return null.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

public class NavigatorComponent implements INativeComponent {
    @Override
    public int getId() {
        return R.id.navigator_component;
    }

    @Override
    public Object invoke(BridgeContext bridgeContext, int actionId, Object param) {
        if (actionId == R.id.navigator_set_title_action) {
            setTitle(bridgeContext, (String) param);
        } else if (actionId == R.id.navigator_show_toolbar_action ) {
            showToolbar(bridgeContext);
        } else if (actionId == R.id.navigator_hide_toolbar_action) {
            hideToolbar(bridgeContext);
        } else if (actionId == R.id.navigator_rest_title_by_page_action) {
            resetTitleByPage(bridgeContext, (String) param);
        } else if (actionId == R.id.navigator_close_icon_display_action) {
            // A null param fails on unboxing when setCloseIconVisible is called, and a param that
            // is not a Boolean fails the cast.
            setCloseIconVisible(bridgeContext, (Boolean) param);
        } else if (actionId == R.id.navigator_set_righturl_clickurl_action) {
            try {
                // Expects exactly [icon URL String, OnMenuItemClickListener]; any other length is
                // ignored, and a wrong type or any exception while setting the button is swallowed
                // by the empty catch.
                Object[] params = (Object[]) param;
                if (params != null && params.length == 2) {
                    String iconUrl = (String) params[0];
                    Toolbar.OnMenuItemClickListener listener = (Toolbar.OnMenuItemClickListener) params[1];
                    setRightButton(bridgeContext, iconUrl, listener);
                }
            } catch (Exception ignore) {
            }
        } else if (actionId == R.id.navigator_set_toolbar_bg_color_action) {
            setToolbarBgColor(bridgeContext, (String) param);
        }
        return null;
    }

    private void setTitle(BridgeContext bridgeContext, String title) {
        if (bridgeContext != null) {
            bridgeContext.getController().setTitle(title);
        }
    }

    /**
     * Hands the URL to the controller's updateTitle instead of passing literal title text.
     */
    private void resetTitleByPage(BridgeContext bridgeContext, String url) {
        if (bridgeContext != null) {
            bridgeContext.getController().updateTitle(url);
        }
    }

    private void showToolbar(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.getController().showToolbar();
        }
    }

    private void hideToolbar(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.getController().hideToolbar();
        }
    }

    private void setRightButton(BridgeContext bridgeContext, String iconUrl, Toolbar.OnMenuItemClickListener menuItemClickListener) {
        if (bridgeContext != null) {
            // A null or empty icon URL disables the menu item and passes an empty string; the
            // listener is passed through either way.
            boolean enable = !TextUtils.isEmpty(iconUrl);
            String content = enable ? iconUrl : "";
            bridgeContext.getController().setMenuItem(enable, content, menuItemClickListener);
        }
    }

    private void setToolbarBgColor(BridgeContext bridgeContext, String color) {
        if (bridgeContext != null) {
            bridgeContext.getController().setToolbarColor(color);
        }
    }

    private void setCloseIconVisible(BridgeContext bridgeContext, boolean visible) {
        if (bridgeContext != null) {
            // false maps to GONE, not INVISIBLE, so the icon also gives up its layout space.
            bridgeContext.getController().getCloseIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
