/*
 * Process-wide holder for bottom tab bar settings: titles, state colors, icons and the tab item
 * style. Titles and colors come from setters, and icons fall back to drawables named by convention
 * for the home, scene, mall and profile tags. The nav bar and tab item view come from an
 * AbsTabStyleService found through ServiceLocator when one exists, with built-in views as the
 * fallback.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.UiThread;
import android.support.v4.util.Pair;

import com.tuya.smart.api.tab.bar.AbsTabStyleService;
import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;

import java.util.Map;

public class TabConfig2 {

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile TabConfig2 instance;
    private boolean customized = false;
    private int iconWidth;
    private int iconHeight;
    /**
     * Set only in getTabItemUi when a style service gives no item UI; otherwise it keeps its
     * earlier value, which starts as null.
     */
    private String tabStyle;
    private String configFileName = "tab_config.json";
    private int normalColor;
    private int selectedColor;
    private Map<String, Integer> titleResIds;
    private Map<String, Pair<Integer, Integer>> iconDrawables;


    private TabConfig2() {
    }

    public static TabConfig2 getInstance() {
        if (instance == null) {
            synchronized (TabConfig2.class) {
                if (instance == null) {
                    instance = new TabConfig2();
                }
            }
        }
        return instance;
    }

    public String getConfigFileName() {
        return configFileName;
    }


    public void setTitleResIds(Map<String, Integer> titleResIds) {
        this.titleResIds = titleResIds;
    }

    public void setStateColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public ColorStateList getColorStateList(Context context) {
        // ColorStateList uses the first spec that matches, so unselected views get normalColor and
        // selected ones get selectedColor; both are 0 until setStateColors runs.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
        };
        int[] colors = new int[]{normalColor, selectedColor};
        return new ColorStateList(states, colors);
    }

    public String getTitle(Context context, String tag) {
        // A tag with no mapped resource id gives an empty string and a debug log, never null.
        if (titleResIds != null && titleResIds.get(tag) != null) {
            return context.getString(titleResIds.get(tag));
        }
        AppLogger.debug("TabConfig", "no default title found: " + tag);
        return "";
    }

    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
    }

    public Drawable getIconDrawable(Context context, String tag) {
        if (iconDrawables != null) {
            Pair<Integer, Integer> pair = iconDrawables.get(tag);
            // Both ids must be present. The pair's second id goes where the fallback below passes
            // the normal id, and the first goes where it passes the selected id.
            if (pair != null && pair.first != null && pair.second != null) {
                return StateDrawables.create(context, pair.second, pair.first);
            }
        }
        int normal = 0;
        int selected = 0;
        // Unknown tags skip every case, keep both ids at 0 and so return null below.
        switch (tag) {
            case "home":
                normal = getResId(context, "drawable", "tabconfig_ty_nav_home_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_home_selected");
                break;
            case "scene":
                normal = getResId(context, "drawable", "tabconfig_ty_nav_scene_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_scene_selected");
                break;
            case "mall":
                normal = getResId(context, "drawable", "tabconfig_ty_nav_mall_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_mall_selected");
                break;
            case "profile":
                normal = getResId(context, "drawable", "tabconfig_ty_nav_profile_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_profile_selected");
                break;
            default:
        }
        // getIdentifier gives 0 for a missing resource, so both state drawables must exist for a
        // fallback icon.
        if (normal == 0 || selected == 0) {
            AppLogger.info("TabConfig", "no cuntom drawable found: " + tag);
            return null;
        }
        return StateDrawables.create(context, normal, selected);
    }


    public boolean isCustomized() {
        return customized;
    }

    @UiThread
    public INavBar getNavBar() {
        AbsTabStyleService service = (AbsTabStyleService) ServiceLocator.findService(AbsTabStyleService.class.getName());
        INavBar navBar = null;
        if (service != null) {
            navBar = service.getNavBar();
        }
        // Falls back to AppShellNavBar when there is no service or the service returns no bar, so
        // the result is never null.
        if (navBar == null) {
            navBar = new AppShellNavBar();
        }
        return navBar;
    }

    public ITabItemUi getTabItemUi(Context context) {
        AbsTabStyleService service = (AbsTabStyleService) ServiceLocator.findService(AbsTabStyleService.class.getName());
        // A custom item UI from the service wins; otherwise the service's style name decides
        // between the two built-in item views.
        if (service != null) {
            ITabItemUi ui = service.getTabItemUi(context);
            if (ui != null) {
                AppLogger.info("TabConfig", "get custom tabItemUi: " + ui);
                return ui;
            }
            tabStyle = service.getTabStyle();
            AppLogger.info("TabConfig", "get custom style: " + tabStyle);
        }
        // Only "icon_style" selects IconTabItemView; any other value, including null, gives
        // MixedTabItemView.
        if ("icon_style".equals(tabStyle)) {
            return new IconTabItemView(context);
        } else {
            return new MixedTabItemView(context);
        }
    }

    private int getResId(Context context, String type, String name) {
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            AppLogger.error("TuyaTabConfig", "getResId error", e);
            return 0;
        }
    }


}
