package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * The pairing session of a pairing page; ends with the page.
 */
public class ConfigSessionManager extends BaseModel {

    /**
     * Passes the context and handler to BaseModel and holds no state of its own.
     */
    public ConfigSessionManager(Context context, SafeHandler handler) {
        super(context, handler);
    }
}
