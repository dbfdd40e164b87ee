/*
 * Holds the widget's action and operation name strings. Each one is built by adding a fixed suffix
 * to the app's package name, so the names are unique to this package. The helper places
 * actionStartApp and actionGridClick on the broadcast intents for panel and grid taps, which are
 * sent to SceneControlWidgetProvider. The values are set once, during class initialization, and
 * then stay fixed for the process.
 */
package unnamed;

public final class WidgetActionNames {
    public static final String actionStartApp;
    public static final String actionGridClick;
    public static final String actionUiUpdate;
    public static final String actionUiUpdateKey;
    public static final String actionUiUpdateIcon;
    public static final String actionUiUpdateGrid;
    public static final String actionUiUpdateName;
    public static final String actionUiUpdateTip;
    public static final String actionUiUpdateEvent;
    public static final String operateKey;
    public static final String operateUpdate;
    public static final String operateEvent;
    public static final String operateStartApp;
    public static final String operateClick;
    public static final String operateClickData;
    public static final String operateClickOnline;

    static {
        // Class initialization reads the package name through ServiceLocator.getContext(), so that
        // context must be available the first time any of these constants is used.
        actionStartApp = ServiceLocator.getContext().getPackageName() + ".widget_action_start_app";
        actionGridClick = ServiceLocator.getContext().getPackageName() + ".widget_action_grid_click";
        actionUiUpdate = ServiceLocator.getContext().getPackageName() + ".widget_action_ui_update";
        actionUiUpdateKey = ServiceLocator.getContext().getPackageName() + ".widget_action_ui_update_key";
        actionUiUpdateIcon = ServiceLocator.getContext().getPackageName() + ".widget_action_ui_update_icon";
        actionUiUpdateGrid = ServiceLocator.getContext().getPackageName() + ".widget_action_ui_update_grid";
        actionUiUpdateName = ServiceLocator.getContext().getPackageName() + ".widget_action_ui_update_name";
        actionUiUpdateTip = ServiceLocator.getContext().getPackageName() + ".widget_action_ui_update_tip";
        actionUiUpdateEvent = ServiceLocator.getContext().getPackageName() + ".widget_action_ui_update_event";
        operateKey = ServiceLocator.getContext().getPackageName() + ".widget_operate_key";
        operateUpdate = ServiceLocator.getContext().getPackageName() + ".widget_operate_update";
        operateEvent = ServiceLocator.getContext().getPackageName() + ".widget_operate_event";
        operateStartApp = ServiceLocator.getContext().getPackageName() + ".widget_operate_start_app";
        operateClick = ServiceLocator.getContext().getPackageName() + ".widget_operate_click";
        operateClickData = ServiceLocator.getContext().getPackageName() + ".widget_operate_click_data";
        operateClickOnline = ServiceLocator.getContext().getPackageName() + ".widget_operate_click_online";
    }
}
