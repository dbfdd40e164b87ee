package unnamed;

import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.Toolbar;

import com.tuyasmart.stencil.bean.GWDetailMenuBean;

import java.util.ArrayList;

/**
 * The top bar of a device's web page as the page sets it: title, left button, right menu, full screen, colour.
 */
public class TopBarView {
    private final Toolbar toolbar;

    public TopBarView(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setLeftButton(String text, Boolean isShow, String action) {
        toolbar.setNavigationContentDescription(text);
        // The icon is hidden unless isShow is TRUE, so null hides it too. The text is set only as
        // the content description.
        if (!Boolean.TRUE.equals(isShow)) {
            toolbar.setNavigationIcon(null);
        }
    }

    public void setRightMenu(ArrayList<GWDetailMenuBean> menuList) {
        Menu menu = toolbar.getMenu();
        menu.clear();
        if (menuList != null) {
            for (GWDetailMenuBean bean : menuList) {
                // Items get titles only, in list order. A null list just clears the menu.
                menu.add(bean.getText());
            }
        }
    }

    public void setFullScreen(Boolean isFullScreen) {
        toolbar.setVisibility(Boolean.TRUE.equals(isFullScreen) ? View.GONE : View.VISIBLE);
    }

    /** The colour as [r, g, b] or [r, g, b, a]. */
    public void setBackgroundColor(Integer[] rgb) {
        // rgb needs at least 3 entries of 0 to 255, and alpha is 255 without a fourth. For
        // example, [255, 0, 0] gives opaque red.
        int alpha = rgb.length > 3 ? rgb[3] : 255;
        toolbar.setBackgroundColor(Color.argb(alpha, rgb[0], rgb[1], rgb[2]));
    }
}
