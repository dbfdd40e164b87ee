/*
 * Robolectric tests drive the help-and-feedback pages reached from the profile tab. Every test
 * starts with openAddFeedback, which goes from the help entry through the type chooser to the page
 * for writing feedback. The sending tests check the thread page, the help page's list and that
 * LoadingDialogs.fullPageDialog is cleared. The gallery test installs MediaStoreProvider, an
 * in-memory SQLite table, under the media store authority and fills it with addMedia before the
 * picker opens. The picker then reads its pictures and albums from that provider.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.profile;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.gallery.activity.GalleryActivity;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoadingDialogs;

/**
 * Help and feedback from the profile tab: choose a type, write, send, read the thread; the image picker over the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The profile tab's help entry, then add feedback on the app. */
    private static AddFeedbackActivity openAddFeedback(AppShellActivity home) {
        click(profile(home), R.id.tv_help);
        click(next(FeedbackActivity.class), R.id.btn_add_feedback);
        ChooseFeedbackTypeActivity choose = next(ChooseFeedbackTypeActivity.class);
        ((ListView) choose.findViewById(R.id.lv_feedback_type)).performItemClick(null, 1, 1);
        return next(AddFeedbackActivity.class);
    }

    @Test
    public void sentFeedbackIsListedInItsThreadAndOnTheHelpPage() {
        AppShellActivity home = register("fb@example.com", "secret123");
        AddFeedbackActivity add = openAddFeedback(home);
        type(add, R.id.et_feedback_message, "The app forgets my rooms");
        type(add, R.id.et_feedback_contact, "fb@example.com");
        // Submitting finishes the add page and opens the thread; a null fullPageDialog means the
        // loading dialog was dismissed.
        click(add, R.id.btn_feedback_submit);
        FeedbackListActivity thread = next(FeedbackListActivity.class);
        assertTrue(add.isFinishing());
        assertNull(LoadingDialogs.fullPageDialog);
        assertEquals("The app forgets my rooms", ((ListView) thread.findViewById(R.id.lv_feedback_msg)).getAdapter().getItem(0));
        // The help page, opened again, lists the thread as the type title and the message joined
        // by a newline.
        click(profile(home), R.id.tv_help);
        ListAdapter talks = ((ListView) next(FeedbackActivity.class).findViewById(R.id.lv_feedback_talk)).getAdapter();
        assertEquals("App\nThe app forgets my rooms", talks.getItem(0));
    }

    @Test
    public void emptyMessageIsRefused() {
        AddFeedbackActivity add = openAddFeedback(register("empty@example.com", "secret123"));
        type(add, R.id.et_feedback_contact, "empty@example.com");
        // A contact is given but no message, so the page shows a toast, stays open and leaves no
        // loading dialog.
        click(add, R.id.btn_feedback_submit);
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(LoadingDialogs.fullPageDialog);
    }

    @Test
    public void galleryListsTheMediaStoresPicturesAndReturnsThePicked() throws Exception {
        // The provider must be registered before any addMedia call, so that both these inserts and
        // the gallery's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Five rows are added, but only a.jpg, b.jpg and c.png are counted: empty.jpg has size 0
        // and clip.mp4 has media type 3. Two of the counted pictures sit in the Camera bucket.
        addMedia("/sdcard/Pictures/c.png", "2", "Screenshots", 1, 100);
        addMedia("/sdcard/DCIM/a.jpg", "1", "Camera", 1, 100);
        addMedia("/sdcard/DCIM/b.jpg", "1", "Camera", 1, 100);
        addMedia("/sdcard/DCIM/empty.jpg", "1", "Camera", 1, 0);
        addMedia("/sdcard/DCIM/clip.mp4", "1", "Camera", 3, 100);
        AddFeedbackActivity add = openAddFeedback(register("pics@example.com", "secret123"));
        click(add, R.id.tv_feedback_pic);
        GalleryActivity gallery = next(GalleryActivity.class);
        AbsListView grid = gallery.findViewById(R.id.rv_gallery);
        ListAdapter albums = ((AbsListView) gallery.findViewById(R.id.rv_album)).getAdapter();
        // The gallery loads off the main thread, so this polls up to 500 times, sleeping 10 ms and
        // idling each time, until both lists hold 3 entries.
        for (int i = 0; i < 500 && (grid.getAdapter().getCount() < 3 || albums.getCount() < 3); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(3, grid.getAdapter().getCount());
        // The first album row sums every counted picture, and the second row is the Camera bucket
        // with 2.
        View all = albums.getView(0, null, grid);
        assertEquals("All pictures (3)", ((TextView) all.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Camera (2)", ((TextView) albums.getView(1, null, grid).findViewById(android.R.id.text1)).getText().toString());
        // Ticks the first picture's check box; Done then returns one chosen picture.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_check).performClick();
        click(gallery, R.id.btn_gallery_done);
        // The intent the add page started for a result is paired with the gallery's result code
        // and data, because Robolectric does not route results on its own.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals("Pictures chosen: 1", text(add, R.id.tv_feedback_pic));
    }

    /**
     * Each row gets the current System.nanoTime() as its date taken, so later inserts carry later
     * dates. The MIME type is image/png for ".png" paths and image/jpeg for every other path.
     */
    private static void addMedia(String path, String bucketId, String bucket, int mediaType, int size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.BUCKET_ID, bucketId);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.nanoTime());
        values.put(MediaStore.MediaColumns.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
        // The external files URI resolves to MediaStoreProvider once it is registered under
        // MediaStore.AUTHORITY.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /** The device's media store, as a table of files that a query reads the way Android's media provider does. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The in-memory database lives as long as this provider instance, so rows added by one
         * test are not seen by another.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens a database held only in memory.
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore column constants, so ContentValues keys from
            // addMedia map straight onto them. orientation defaults to 0 when no value is
            // inserted.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                    + " media_type INTEGER, _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER,"
                    + " orientation INTEGER DEFAULT 0, duration INTEGER, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored: every query reads the one files table, with the caller's
            // projection, selection, arguments and sort order passed through unchanged.
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("files");
            return builder.query(db, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI is the given one with the new row id appended; db.insert returns -1
            // if the row cannot be inserted.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
