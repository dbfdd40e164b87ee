/*
 * Sends panel events as "panelAction" routes through UrlRouter, each with a Bundle whose "action"
 * key names the event: createScene carries a success flag, and autoEvent carries a scene id and an
 * autoType.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class PanelActionSender {


    public void sendCreateSceneResult(Context context, boolean suc) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "createScene");
        bundle.putBoolean("suc", suc);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void sendAutoEventOff(Context context, String sceneId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", sceneId);
        // autoType 0 here, against 1 in sendAutoEventOn, is the only difference between the two
        // messages.
        bundle.putInt("autoType", 0);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void sendAutoEventOn(Context context, String sceneId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", sceneId);
        bundle.putInt("autoType", 1);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }
}
