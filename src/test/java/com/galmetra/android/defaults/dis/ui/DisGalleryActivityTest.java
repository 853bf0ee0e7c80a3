/*
 * Tests the picture picker against a fake media store. A ContentProvider registered under the
 * MediaStore authority serves the paths in the static album list, which setUp fills with eleven
 * real PNG files. The first test walks the whole flow: the compose screen opens the picker for a
 * result, selections are counted against the nine-picture cap, the result is passed back through a
 * parcel round trip, and the post reaches the stub server with its pictures. The second test
 * covers confirming or previewing with nothing selected. tearDown empties album and the compose
 * screen's static path lists, since both outlive a test.
 */
package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle's picture picker: at most 9 pictures, handed back to the compose screen and posted with it. */
@RunWith(RobolectricTestRunner.class)
public class DisGalleryActivityTest {

    /** The phone's picture store: the pictures a test put in {@link #album}. */
    public static class PictureStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order. It returns one row per album
            // entry, with ids counting from 1 and the file path as DATA.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < album.size(); i++) {
                cursor.addRow(new Object[]{i + 1, album.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /**
     * Static because Robolectric creates PictureStore itself, and a static list is how the
     * provider sees the test's pictures; tearDown clears it.
     */
    public static final List<String> album = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        // Eleven pictures, two more than the cap, so the test can hit the limit and still swap one
        // picture for another.
        for (int i = 0; i < 11; i++) {
            album.add(picture("album" + i + ".png"));
        }
        // Registers the store under the media authority so the picker's image query is answered by
        // it.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
        album.clear();
        DisColleagueSendActivity.gridImgPathList.clear();
        DisColleagueSendActivity.cameraImgPathList.clear();
    }

    static String picture(String name) throws Exception {
        // Writes a real 16x16 PNG into the app cache so the returned path points at a decodable
        // file.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The intent as the other screen gets it: written out and read back, as Android hands it over. */
    static Intent delivered(Intent intent) {
        // Writing the intent to a parcel and reading it back catches extras that could not cross
        // between screens. setDataPosition(0) rewinds before reading, and the parcel is recycled
        // even when that fails.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static String count(DisGalleryActivity gallery) {
        return ((TextView) gallery.findViewById(R.id.loadpic_selected_pic_count)).getText().toString();
    }

    private static void tap(GridView grid, int position) {
        // GridView keeps child views only for visible cells, so the child index is the position
        // minus the first visible one; the id passed is the position too.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void picksUpToNinePicturesThatArePostedWithTheText() throws Exception {
        // The circle's album hands the first picture to the compose screen.
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class,
                new Intent().putStringArrayListExtra("PHOTO_IMG_PATH_LIST", new ArrayList<>(album.subList(0, 1)))).setup().get();
        // Granted before the add cell is tapped, so the album path is not blocked by the storage
        // read permission.
        shadowOf(send.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView small = (GridView) send.findViewById(R.id.dis_send_colleague_img_gridView);
        small.performItemClick(null, 1, 1); // the add cell after the one picture
        // Picks the album option in the dialog that the add cell opens.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dia_alum_tv));
        ShadowActivity.IntentForResult open = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(DisGalleryActivity.class.getName(), open.intent.getComponent().getClassName());
        // 200 is the request code, and the picker sends its result back under the same code below.
        assertEquals(200, open.requestCode);
        assertEquals(open.intent, shadowOf(send).getNextStartedActivity());

        // Built from the parcelled intent so it gets the extras as a real start would.
        DisGalleryActivity gallery = Robolectric.buildActivity(DisGalleryActivity.class, delivered(open.intent)).setup().get();
        AppTestSupport.settle();
        GridView grid = (GridView) gallery.findViewById(R.id.load_all_pic);
        assertEquals(11, grid.getCount());
        // The one picture the compose screen already had counts as selected, so the count starts
        // at 1.
        assertEquals("1", count(gallery));
        // Taps positions 1 to 8, giving 1 + 8 = 9 selected.
        for (int i = 1; i <= 8; i++) {
            tap(grid, i);
        }
        assertEquals("9", count(gallery));
        // A tenth pick is refused with the cap toast, and the count stays at 9.
        tap(grid, 9);
        assertEquals("最多只能上传9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("9", count(gallery));
        tap(grid, 8); // unselect one, take another
        // Tapping 8 dropped the count to 8 and tapping 10 brings it back to 9: album 0 to 7 plus
        // 10.
        tap(grid, 10);
        assertEquals("9", count(gallery));
        AppTestSupport.tap(gallery.findViewById(R.id.loadpic_confirm_btn));
        assertTrue(gallery.isFinishing());
        assertEquals(200, shadowOf(gallery).getResultCode());
        ArrayList<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("grid_img_path_list");
        assertEquals(9, picked.size());
        assertFalse(picked.contains(album.get(8)));
        assertTrue(picked.contains(album.get(10)));

        // Hands the parcelled result back to the compose screen as if the picker had returned.
        shadowOf(send).receiveResult(open.intent, 200, delivered(shadowOf(gallery).getResultIntent()));
        assertEquals(9, small.getAdapter().getCount()); // nine pictures, no add cell
        ((android.widget.EditText) send.findViewById(R.id.dis_testimonials_et_content)).setText("九张");
        AppTestSupport.tap(send.findViewById(R.id.dis_send_colleague_publish_btn));
        // Publishing opens the circle screen; the post is then read from the server store.
        assertEquals(DisWorkCircleActivity.class.getName(), AppTestSupport.nextStarted(send).getComponent().getClassName());
        JsonArray posts = DisWorkCircleActivityTest.serverData(server).getAsJsonObject("content")
                .getAsJsonObject("samplecorp").getAsJsonArray("circlePosts");
        // The new post is the last in the array.
        JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("九张", post.get("content").getAsString());
        assertEquals(9, post.getAsJsonArray("pictures").size());
    }

    @Test
    public void nothingPickedIsNotHandedBackAndThePreviewShowsThePicked() throws Exception {
        // No extras, so nothing is preselected.
        DisGalleryActivity gallery = Robolectric.buildActivity(DisGalleryActivity.class, new Intent()).setup().get();
        assertEquals("0", count(gallery));
        AppTestSupport.tap(gallery.findViewById(R.id.loadpic_confirm_btn));
        // Confirming with nothing selected shows a toast and keeps the picker open.
        assertEquals("亲，至少的选择一张图片吧", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
        AppTestSupport.tap(gallery.findViewById(R.id.loadpic_preview_btn));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tam_photo_wall_not_Preview_image_hint),
                ShadowToast.getTextOfLatestToast());
        // Previewing with nothing selected starts no screen.
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());

        // Lets the picture list load before the grid is tapped.
        AppTestSupport.settle();
        GridView grid = (GridView) gallery.findViewById(R.id.load_all_pic);
        tap(grid, 2);
        // The second tap on position 2 unselects it, so after tapping 3 the count is 1.
        tap(grid, 2);
        tap(grid, 3);
        assertEquals("1", count(gallery));
        AppTestSupport.tap(gallery.findViewById(R.id.loadpic_preview_btn));
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CommonShowImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList("file://" + album.get(3)), preview.getStringArrayListExtra("url"));
    }
}
