/*
 * Implements IChatModel and BaseModel with empty methods, so ChatPresenter can call startListen,
 * stopListen and requestExecute without null checks when no speech service supplies a model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.speech.model.IChatModel;

public class NoOpChatModel extends BaseModel implements IChatModel {

    public NoOpChatModel(Context context) {
        super(context);
    }

    @Override
    public void startListen() {
    }

    @Override
    public void stopListen() {
    }

    @Override
    public void requestExecute(long homeId, String content) {
    }

    @Override
    public void onDestroy() {
    }
}
