package unnamed;

/**
 * 绘制的style 类型
 */
public enum DevStyle {
    /**
     * The current style is handed to the function popup menu each time it opens.
     */
    TYPE_MULTI,
    TYPE_FEW
}
