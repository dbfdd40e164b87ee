/*
 * Drives the app from registration through the profile tab and the message center into the media
 * viewer, after seeding the message cloud with picture and video messages. Pictures are written to
 * the cache directory as PNG files, either plain or AES-encrypted behind a 16-byte IV, and are
 * given as file URLs. The viewer's drawee is then polled until its hierarchy holds an image. row
 * and openRow both use the list lv_message, so they serve the center and each message list alike.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.profile;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.tuya.smart.android.network.cloud.MessageCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalCameraVideoActivity;
import com.tuya.smart.personal.base.activity.MessageCenterActivity;
import com.tuya.smart.personal.base.activity.MessageListActivity;
import com.tuya.smart.personal.base.activity.VideoActivity;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.weiget.draweeview.ZoomableDraweeViewSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The message media viewer, reached as a user reaches it: profile tab, Messages, a kind of message, a message.
 */
@RunWith(RobolectricTestRunner.class)
// Fresco decodes pictures into bitmaps it reuses, which only Robolectric's native graphics does as Android does
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageMediaTest {

    /**
     * Sixteen ASCII characters, so getBytes gives a 16-byte AES-128 key.
     */
    private static final String KEY = "0123456789abcdef";

    /**
     * Two alarms (type 1) go in, the plain one first. The test expects newest first, so row 0 is
     * the encrypted Door opened and row 1 the plain picture. The center's new-message dot is
     * expected to clear once both have been opened.
     */
    @Test
    public void pictureMessagesOpenInTheMediaViewerPlainAndEncrypted() throws Exception {
        AppShellActivity home = register("user@example.com", "secret123");
        byte[] png = png();
        MessageCloud.get().addMessage(1, "dev1", "Motion detected", file("plain.png", png), null);
        // The encrypted file's URL is followed by @ and the key, so the viewer receives the key
        // along with the address.
        MessageCloud.get().addMessage(1, "dev1", "Door opened", file("secret.bin", encrypt(png, KEY)) + "@" + KEY, null);

        MessageCenterActivity center = openMessages(home);
        assertEquals(View.VISIBLE, row(center, 0).findViewById(R.id.iv_message_new).getVisibility());
        MessageListActivity alarms = openRow(center, 0, MessageListActivity.class);
        assertEquals("Door opened", ((TextView) row(alarms, 0).findViewById(R.id.tv_message_content)).getText().toString());

        assertPictureShown(openRow(alarms, 0, VideoActivity.class));
        assertPictureShown(openRow(alarms, 1, VideoActivity.class));
        // read: the alarms are no longer marked
        assertEquals(View.GONE, row(openMessages(home), 0).findViewById(R.id.iv_message_new).getVisibility());
    }

    /**
     * The no-home intent is taken off the started queue first, so the intent read after the viewer
     * finishes is the one the viewer started: the camera player, with the clip URL in
     * message_media_url.
     */
    @Test
    public void videoMessageHandsOnToTheCameraVideoRoute() {
        AppShellActivity home = register("user@example.com", "secret123");
        // the home tab sends a user without a home to the no-home page
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageCloud.get().addMessage(1, "dev1", "Doorbell rang", null, "https://cam.example/clip.mp4");
        MessageListActivity alarms = openRow(openMessages(home), 0, MessageListActivity.class);

        VideoActivity video = openRow(alarms, 0, VideoActivity.class);
        // route camera_video_view: the camera's video player plays the clip
        assertTrue(video.isFinishing());
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalCameraVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://cam.example/clip.mp4", player.getStringExtra("message_media_url"));
    }

    /**
     * Family messages (type 2) sit on the center's row 1. A comma-separated URL list is expected
     * in the pager, one page per URL, with the single-picture view hidden.
     */
    @Test
    public void picturePagerShowsEveryPictureAndKeepsTheFirstForAnIndexPastThem() {
        AppShellActivity home = register("user@example.com", "secret123");
        MessageCloud.get().addMessage(2, null, "Shared photos", "file:///a.png,file:///b.png", null);
        MessageListActivity family = openRow(openMessages(home), 1, MessageListActivity.class);
        VideoActivity pics = openRow(family, 0, VideoActivity.class);
        assertEquals(View.GONE, pics.findViewById(R.id.iv_pic).getVisibility());
        ViewPager pager = pics.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());

        // selectIndex 2 is past the last of two pages (pages 0 and 1), and the viewer built from
        // this JSON must fall back to page 0.
        String json = "{\"urls\":[\"file:///a.png\",\"file:///b.png\"],\"selectIndex\":2}";
        pics = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.getVideoActivity(json, MediaType.PICS, home)).setup().get();
        assertEquals(0, ((ViewPager) pics.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * The file is encrypted with KEY but addressed with another key. The full second is waited
     * out, so an image that arrived late would still fail the check.
     */
    @Test
    public void encryptedPictureWithAWrongKeyIsNotShown() throws Exception {
        AppShellActivity home = register("user@example.com", "secret123");
        MessageCloud.get().addMessage(1, "dev1", "Door opened", file("secret.bin", encrypt(png(), KEY)) + "@fedcba9876543210", null);
        VideoActivity video = openRow(openRow(openMessages(home), 0, MessageListActivity.class), 0, VideoActivity.class);
        waitForPipeline(video, 1000);
        assertFalse(hierarchy(video).hasImage());
    }

    /**
     * Logging out after the center opened makes the cloud refuse the list behind row 2, and its
     * refusal text is expected as a toast.
     */
    @Test
    public void messageListShowsTheCloudsRefusal() {
        MessageCenterActivity center = openMessages(register("user@example.com", "secret123"));
        TuyaCloud.get().logout();
        openRow(center, 2, MessageListActivity.class);
        assertEquals("Not logged in, please log in again", ShadowToast.getTextOfLatestToast());
    }

    private static MessageCenterActivity openMessages(AppShellActivity home) {
        click(profile(home), R.id.tv_messages);
        return next(MessageCenterActivity.class);
    }

    /**
     * Builds the row from the adapter with no view to recycle, so it reflects the adapter's
     * current data rather than a child on screen.
     */
    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_message);
        return list.getAdapter().getView(position, null, list);
    }

    private static <T extends Activity> T openRow(Activity activity, int position, Class<T> next) {
        ListView list = activity.findViewById(R.id.lv_message);
        // The fresh row stands in as the clicked view, and the position doubles as the item id.
        list.performItemClick(row(activity, position), position, position);
        return next(next);
    }

    /**
     * A single picture shows in iv_pic with the pager layout ll_pics hidden, and it is given up to
     * five seconds to arrive.
     */
    private static void assertPictureShown(VideoActivity viewer) {
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_pic).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_pics).getVisibility());
        waitForPipeline(viewer, 5000);
        assertTrue(hierarchy(viewer).hasImage());
    }

    private static GenericDraweeHierarchy hierarchy(VideoActivity viewer) {
        return ((ZoomableDraweeViewSupport) viewer.findViewById(R.id.iv_pic)).getHierarchy();
    }

    /** Fresco loads on its own threads and hands the picture over on the main looper. */
    private static void waitForPipeline(VideoActivity viewer, long millis) {
        // The deadline is in wall-clock time. Each turn runs 20 ms of queued main-looper work,
        // then sleeps 20 ms so Fresco's own threads make progress, and the loop stops as soon as
        // an image is in.
        long end = System.currentTimeMillis() + millis;
        while (!hierarchy(viewer).hasImage() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs to its deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A 16-byte IV, then the picture in AES/CBC. */
    private static byte[] encrypt(byte[] picture, String key) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV per call is written ahead of the ciphertext, since CBC needs the same
        // IV to decrypt.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(cipher.doFinal(picture));
        return out.toByteArray();
    }

    private static String file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return "file://" + file.getAbsolutePath();
    }
}
