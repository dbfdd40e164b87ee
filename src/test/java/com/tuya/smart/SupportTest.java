/*
 * Tests the voice assistant, its shortcut offer and the statistics log. Before each test the log
 * table is emptied and the microphone is granted and replaced by a silent source paced like real
 * audio. say queues the spoken text with SpeechCloud and then presses and releases the mic. The
 * socket field links pairSocket to socketOn, so a test must pair before reading the socket's
 * state. Recording, recognition and upload finish on other threads, so tests poll with await,
 * which idles the main looper between short sleeps.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.confirmWithCode;
import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.makeCurrentHome;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.startWithoutUser;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ShortcutManager;
import android.widget.CheckBox;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.LogCloud;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycleCallbacks;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.SpeechCloud;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.speech.activity.SpeechActivity;
import com.tuya.smart.speech.activity.TuyaSpeechActivity;
import com.tuya.smart.speech.widget.MicOldView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Field;

import unnamed.LogDao;
import unnamed.StatEventTracker;
import unnamed.StatLifecycleRegistrar;

/**
 * The voice assistant, the voice guide, the shortcut offer and the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * Device id from pairSocket; null until then, which is why socketOn needs pairSocket first.
     */
    private String socket;

    /** The microphone: silence at 16 kHz, 16 bit, delivered as fast as a real one. */
    @Before
    public void microphone() {
        LogDao.deleteAllLogs(); // the log table (a static helper's) outlives the tests of one run: it starts empty
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // At 16 kHz and 16 bit mono, audio arrives at 32 bytes per ms, so a read of
                    // 3200 bytes sleeps 100 ms; each read sleeps at least 1 ms and reports the
                    // full size as filled.
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of swallowing it, so the reading thread
                    // still sees the interrupt.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Registers a China (+86) account with a home and a paired socket named "Desk socket"; returns the home shell. */
    private Activity chinaUserWithSocket(String account) {
        Activity shell = chinaUser(account);
        pairSocket();
        return shell;
    }

    private static Activity chinaUser(String account) {
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_register);
        AccountInputActivity accountInput = next(AccountInputActivity.class);
        // Picks China with code 86 directly instead of going through the country list.
        accountInput.setCountryInfo("China", "86", "", false);
        type(accountInput, R.id.et_account, account);
        confirmWithCode(accountInput, "secret123");
        Activity shell = next(com.tuya.smart.appshell.AppShellActivity.class);
        // Creates Sea house with an empty list and makes it current, which pairSocket relies on
        // through currentHomeId.
        makeCurrentHome(createHome("Sea house", "", Collections.<String>emptyList()), "Sea house");
        return shell;
    }

    private void pairSocket() {
        // Activates a cz_socket device in the current home and keeps its devId; naming it Desk
        // socket lets spoken commands refer to it.
        socket = PairingCloud.get().activate(currentHomeId(), "cz_socket", null, null).getString("devId");
        FamilyCloud.get().updateDevice(socket, Collections.<String, Object>singletonMap("name", "Desk socket"));
    }

    private boolean socketOn() {
        // Reads data point 1 as the on state; fastjson's getBooleanValue gives false when the
        // value is missing.
        return FamilyCloud.get().deviceJson(socket).getJSONObject("dps").getBooleanValue("1");
    }

    /** Holds the mic button while the user says the text (nothing when null), then lets go. */
    private static void say(Activity speech, String text) {
        // Waits out MicOldView.MIN_CLICK_DELAY_TIME plus a 50 ms margin before each press, so
        // calls made back to back are spaced at least that far apart.
        sleep(MicOldView.MIN_CLICK_DELAY_TIME + 50);
        if (text != null) {
            // The text is queued before the press, so the recording about to start is answered
            // with it.
            SpeechCloud.get().speak(text);
        }
        View mic = speech.findViewById(com.tuya.smart.speech.R.id.speech_mic_view);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Holding for 150 ms gives the paced source time to deliver about 4800 bytes (150 ms × 32
        // bytes) of silence before release.
        sleep(150);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Runs the main looper until the condition holds (background work: recording, upload), at most 5 s. */
    private static void await(BooleanSupplier condition) {
        // At most 100 rounds of 50 ms, about 5 s; the final assert fails the test when the
        // condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of silently cutting the wait short.
            throw new AssertionError(e);
        }
    }

    /** The texts of a list's rows, as bound. */
    private static List<String> rows(Activity activity, int listId) {
        GridView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Binds each row with a null convertView, so each row is a fresh view; a row that is
            // not itself a TextView carries its text in tvGuideTips.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(com.tuya.smart.speech.R.id.tvGuideTips)).getText().toString());
        }
        return texts;
    }

    @Test
    public void holdToTalkSwitchesTheSocketOn() {
        Activity shell = chinaUserWithSocket("voice@example.com");
        click(shell, R.id.iv_home_speech);
        SpeechActivity speech = next(SpeechActivity.class);
        // Accepts the dialog the assistant shows on opening before anything is said.
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        say(speech, "turn on Desk socket");
        await(() -> socketOn());
        idle();
        assertEquals("turn on Desk socket", text(speech, com.tuya.smart.speech.R.id.tvInputMsg));
        assertEquals("OK, Desk socket is on.", text(speech, com.tuya.smart.speech.R.id.tvOutputMsg));
        // The recording is a little-endian WAV: the RIFF size at 4 is the length minus 8, channels
        // at 22 is 1, the rate at 24 is 16000, the byte rate at 28 is 16000 × 2 = 32000, block
        // align at 32 is 2, and the data size at 40 is the length minus the 44-byte header.
        ByteBuffer wav = ByteBuffer.wrap(SpeechCloud.get().lastRecording()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        assertEquals(wav.capacity() - 8, wav.getInt(4));
        assertEquals(1, wav.getShort(22));
        assertEquals(16000, wav.getInt(24));
        assertEquals(32000, wav.getInt(28));
        assertEquals(2, wav.getShort(32));
        assertEquals(wav.capacity() - 44, wav.getInt(40));

        // A press with nothing said must end with the voice_time_error answer.
        say(speech, null);
        await(() -> speech.getString(com.tuya.smart.speech.R.string.voice_time_error)
                .equals(text(speech, com.tuya.smart.speech.R.id.tvOutputMsg)));
    }

    @Test
    public void withoutTheMicrophoneTheAssistantAsksForIt() {
        click(chinaUser("nomic@example.com"), R.id.iv_home_speech);
        SpeechActivity speech = next(SpeechActivity.class);
        // The permission is withdrawn after the assistant has opened, so the refusal must come
        // when the mic is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        say(speech, "turn on Desk socket");
        assertEquals(speech.getString(com.tuya.smart.speech.R.string.voice_nopermissions_contentaz),
                text(speech, com.tuya.smart.speech.R.id.tvOutputMsg));
    }

    @Test
    public void streamingVoiceSwitchesTheSocketOn() {
        // For this userWithHome account, SpeechActivity goes on to TuyaSpeechActivity, while the
        // China accounts in the other tests stay in SpeechActivity.
        Activity shell = userWithHome("stream@example.com", null, null);
        pairSocket();
        click(shell, R.id.iv_home_speech);
        next(SpeechActivity.class);
        TuyaSpeechActivity speech = next(TuyaSpeechActivity.class);

        say(speech, "turn on Desk socket");
        await(() -> rows(speech, com.tuya.smart.speech.R.id.rv_speech_commands).contains("OK, Desk socket is on."));
        // The spoken words are expected as row 1 of the command list.
        assertEquals("turn on Desk socket", rows(speech, com.tuya.smart.speech.R.id.rv_speech_commands).get(1));
        assertTrue(socketOn());
    }

    @Test
    public void voiceGuideListsThePhrasesAndTips() {
        click(chinaUser("guide@example.com"), R.id.iv_home_speech);
        SpeechActivity speech = next(SpeechActivity.class);
        // The guide's first row joins two phrases with a line break; the tips list is checked
        // after tapping tv_speech_tips.
        assertEquals(Arrays.asList("\"Turn on the socket\"\n\"Turn off the light\"", "\"Turn on the bedroom light\""),
                rows(speech, com.tuya.smart.speech.R.id.rv_speech_guide));
        click(speech, com.tuya.smart.speech.R.id.tv_speech_tips);
        assertEquals(Arrays.asList("\"Turn on the socket\"", "\"Turn off the socket\""),
                rows(speech, com.tuya.smart.speech.R.id.rv_speech_tips));
    }

    /**
     * Counts every AlertDialog shown so far in the test, open or dismissed, so an unchanged count
     * means no new offer appeared.
     */
    private static int offers() {
        int count = 0;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            count += shown instanceof AlertDialog ? 1 : 0;
        }
        return count;
    }

    @Test
    public void shortcutOfferShowsUntilDontRemind() {
        Activity shell = chinaUser("shortcut@example.com");
        click(shell, R.id.iv_home_speech);
        SpeechActivity speech = next(SpeechActivity.class);
        ShortcutManager shortcuts = speech.getSystemService(ShortcutManager.class);
        // Opening the assistant registers one dynamic shortcut with id speech.
        assertEquals("speech", shortcuts.getDynamicShortcuts().get(0).getId());
        AlertDialog offer = dialog();
        // Accepting without ticking the box only closes this offer; the next opening shows a new
        // dialog.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        speech.finish();
        click(shell, R.id.iv_home_speech);
        speech = next(SpeechActivity.class);
        assertTrue(dialog() != offer && dialog().isShowing());
        ((CheckBox) dialog().findViewById(com.tuya.smart.speech.R.id.cbSelect)).setChecked(true);
        // Ticking cbSelect before accepting stops later offers: the dialog count stays the same on
        // the third opening, and the shortcut is not added twice.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int offers = offers();
        click(shell, R.id.iv_home_speech);
        next(SpeechActivity.class);
        assertEquals(offers, offers());
        assertEquals(1, shortcuts.getDynamicShortcuts().size());
    }

    /** A new process: the statistics' activity callbacks registered afresh, as the application's start does once. */
    private static void freshProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Statics of StatActivityLifecycleCallbacks keep their values between tests in one JVM.
        // Clearing the alive-activity map and the count through reflection, between unregistering
        // and registering again, makes them start as in a new process.
        StatLifecycleRegistrar.unregister(app);
        Field alive = StatActivityLifecycleCallbacks.class.getDeclaredField("sAliveActivityMap");
        alive.setAccessible(true);
        ((Map<?, ?>) alive.get(null)).clear();
        Field count = StatActivityLifecycleCallbacks.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(null, 0);
        StatLifecycleRegistrar.register(app);
    }

    private static List<String> loggedEvents() {
        List<String> ids = new ArrayList<>();
        for (LogBean log : LogDao.queryLogs(0, 1000)) {
            ids.add(log.getEventId());
        }
        return ids;
    }

    @Test
    public void statisticsAreLoggedAndUploadedInTheBackground() throws Exception {
        // Registers through the UI first, then starts the statistics over as in a new process
        // before opening the screens checked below.
        AppDriver.register("stats@example.com", "secret123");
        freshProcess();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.tv_register);
        ActivityController<AccountInputActivity> account = Robolectric.buildActivity(AccountInputActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Stopping the login screen must leave both the event id and the LoginActivity page entry
        // in the log table; the id is compared only as a string.
        login.pause().stop();
        await(() -> loggedEvents().containsAll(Arrays.asList("0b2cca8f89350ce0e83ae38c9a8eda54", "LoginActivity")));

        account.pause().stop();
        // Stopping the last screen is expected to upload the logs and empty the table; the upload
        // must name both pages.
        await(() -> LogDao.countLogs() == 0 && !LogCloud.get().reports().isEmpty());
        String uploaded = LogCloud.get().reports().toString();
        assertTrue(uploaded.contains("\"LoginActivity\"") && uploaded.contains("\"AccountInputActivity\""));
    }

    @Test
    public void funnelEventKeepsItsStepsFromBeginToEnd() {
        StatEventTracker tracker = StatEventTracker.getInstance();
        // The later trackEvent value ap replaces the ez given at begin, and endEvent adds
        // config_result.
        tracker.beginEvent(Collections.<String, Object>singletonMap("config_type", "ez"), "funnel-test");
        tracker.trackEvent(Collections.<String, Object>singletonMap("config_type", "ap"));
        tracker.setCount(1);
        assertTrue(tracker.isTracking());
        tracker.endEvent(Collections.<String, Object>singletonMap("config_result", "success"));
        // Ending the event resets the count that setCount raised to 1.
        assertEquals(0, StatEventTracker.getInstance().getCount());

        LogBean funnel = LogDao.queryLogs(0, 1000).stream().filter(l -> "funnel-test".equals(l.getEventId())).findFirst().get();
        JSONObject params = JSONObject.parseObject(funnel.getLog()).getJSONObject("params");
        assertEquals("ap", params.getString("config_type"));
        assertEquals("success", params.getString("config_result"));
        // The logged params must carry a beginTime no later than endTime and no list of steps.
        assertTrue(params.getLongValue("beginTime") <= params.getLongValue("endTime") && !params.containsKey("list"));
    }
}
