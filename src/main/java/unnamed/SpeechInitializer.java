/*
 * Registers one dynamic launcher shortcut that opens SpeechActivity, and adds it at most once. If
 * a dynamic shortcut with the same id already exists, initialize returns without change, so it can
 * be called on every start.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.tuya.smart.speech.R;
import com.tuya.smart.speech.activity.SpeechActivity;

import java.util.Collections;

/**
 * Offers the voice assistant as a launcher shortcut (the app icon's long-press menu), from which the user can put it
 * on the home screen.
 */
public class SpeechInitializer {
    public static final String SHORTCUT_ID = "speech";

    public static void initialize(Context context) {
        // getSystemService gives null when the platform offers no ShortcutManager; then no
        // shortcut is offered.
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        // Returning on a matching id keeps repeated calls from adding the shortcut again.
        for (ShortcutInfo info : manager.getDynamicShortcuts()) {
            if (SHORTCUT_ID.equals(info.getId())) {
                return;
            }
        }
        // A shortcut's intent must carry an action, and ACTION_VIEW fills that role.
        Intent intent = new Intent(context, SpeechActivity.class).setAction(Intent.ACTION_VIEW);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.speech_shortcut_label))
                .setIcon(Icon.createWithResource(context, R.drawable.speech_mic))
                .setIntent(intent)
                .build();
        manager.addDynamicShortcuts(Collections.singletonList(shortcut));
    }
}
