package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's receiver of routes and app-wide events, registered in {@link ServiceLocator}.
 */
public abstract class BaseEventRouter {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /**
     * Events carry only a tag and a bundle, and nothing is returned to the sender.
     */
    public abstract void invokeEvent(String tag, Bundle bundle);
}
