package unnamed;

/**
 * Starts at ON_LOAD. BridgeContext sets ON_SHOW on show and ON_HIDE on stop, and never returns to
 * ON_LOAD.
 */
public enum PageState {
    /**
     * 先加载
     */
    ON_LOAD,
    /**
     * 显示
     */
    ON_SHOW,
    /**
     * 隐藏
     */
    ON_HIDE
}
