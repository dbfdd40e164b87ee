package unnamed;

/**
 * An object a web page calls from JS under its name (through the web view's dsbridge); it drives the native
 * components of its page's BridgeContext.
 */
public abstract class JsComponent {
    /**
     * The page's context, fixed at creation and used by subclasses.
     */
    protected final BridgeContext context;

    public JsComponent(BridgeContext context) {
        this.context = context;
    }

    /**
     * The name the page calls it by.
     */
    public abstract String getName();
}
