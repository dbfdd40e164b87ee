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
        actionStartApp = ServiceLocator.getAppContext().getPackageName() + ".widget_action_start_app";
        actionGridClick = ServiceLocator.getAppContext().getPackageName() + ".widget_action_grid_click";
        actionUiUpdate = ServiceLocator.getAppContext().getPackageName() + ".widget_action_ui_update";
        actionUiUpdateKey = ServiceLocator.getAppContext().getPackageName() + ".widget_action_ui_update_key";
        actionUiUpdateIcon = ServiceLocator.getAppContext().getPackageName() + ".widget_action_ui_update_icon";
        actionUiUpdateGrid = ServiceLocator.getAppContext().getPackageName() + ".widget_action_ui_update_grid";
        actionUiUpdateName = ServiceLocator.getAppContext().getPackageName() + ".widget_action_ui_update_name";
        actionUiUpdateTip = ServiceLocator.getAppContext().getPackageName() + ".widget_action_ui_update_tip";
        actionUiUpdateEvent = ServiceLocator.getAppContext().getPackageName() + ".widget_action_ui_update_event";
        operateKey = ServiceLocator.getAppContext().getPackageName() + ".widget_operate_key";
        operateUpdate = ServiceLocator.getAppContext().getPackageName() + ".widget_operate_update";
        operateEvent = ServiceLocator.getAppContext().getPackageName() + ".widget_operate_event";
        operateStartApp = ServiceLocator.getAppContext().getPackageName() + ".widget_operate_start_app";
        operateClick = ServiceLocator.getAppContext().getPackageName() + ".widget_operate_click";
        operateClickData = ServiceLocator.getAppContext().getPackageName() + ".widget_operate_click_data";
        operateClickOnline = ServiceLocator.getAppContext().getPackageName() + ".widget_operate_click_online";
    }
}
