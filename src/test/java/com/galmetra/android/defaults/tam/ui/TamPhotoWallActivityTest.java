/*
 * Tests the photo wall screens against a StubServer with a signed-in user: listing posts, opening
 * a photo from a post's grid, posting chosen photos through the release screen, the gallery's
 * limit of nine chosen photos, and a release screen that refuses to post without a photo. walls
 * builds a fresh wall screen and returns its PhotoWall items, so a test can check what the server
 * holds after a post. The gallery test borrows the album list and picture provider from
 * DisGalleryActivityTest and clears that shared album afterwards.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.ui.DisGalleryActivityTest;
import com.galmetra.android.defaults.tam.domain.PhotoWall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the photo wall: view the activity's photos, post new ones (at most 9 chosen) and open them. */
@RunWith(RobolectricTestRunner.class)
public class TamPhotoWallActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new screen on each call, so the items reflect the server at that moment; items of
     * other types are skipped.
     */
    private static List<PhotoWall> walls(String activityId) throws Exception {
        TamPhotoWallActivity wall = Robolectric.buildActivity(TamPhotoWallActivity.class,
                new Intent().putExtra("activityId", activityId)).setup().get();
        AppTestSupport.settle();
        ListView list = (ListView) wall.findViewById(R.id.tam_photo_wall_listview);
        List<PhotoWall> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof PhotoWall) {
                out.add((PhotoWall) list.getItemAtPosition(i));
            }
        }
        return out;
    }

    @Test
    public void showsTheWallNewestFirstAndOpensAPhoto() throws Exception {
        TamPhotoWallActivity wall = Robolectric.buildActivity(TamPhotoWallActivity.class,
                new Intent().putExtra("activityId", "act-kickoff")).setup().get();
        AppTestSupport.settle();
        ListView list = (ListView) wall.findViewById(R.id.tam_photo_wall_listview);
        int first = -1;
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof PhotoWall) {
                contents.add(((PhotoWall) list.getItemAtPosition(i)).getContent());
                // Keeps the first post with more than one image; once first is set, the ternary
                // leaves it unchanged.
                first = first < 0 && ((PhotoWall) list.getItemAtPosition(i)).getImagePathList().size() > 1 ? i : first;
            }
        }
        assertEquals(Arrays.asList("颁奖时刻", "启动会合影"), contents);

        // The two-photo post shows a grid; tapping its second photo opens the viewer there.
        android.view.View row = list.getAdapter().getView(first, null, list);
        GridView grid = (GridView) row.findViewById(R.id.tam_photo_wall_item_pics_gridview);
        // Position 1 is the second photo; the viewer receives that index along with the post's
        // full list of two urls.
        grid.performItemClick(null, 1, 1);
        Intent show = AppTestSupport.nextStarted(wall);
        assertEquals(CommonShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("position", -1));
        assertEquals(2, show.getStringArrayListExtra("url").size());
    }

    @Test
    public void postsChosenPhotosThatTheWallThenShows() throws Exception {
        // Writes a real 8 by 8 PNG file so the release screen has a readable image to upload.
        File photo = File.createTempFile("wall", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chosen path goes into both the grid list and the photo list, each as its own list,
        // and the camera list is left empty.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(photo.getPath()));
        Intent intent = new Intent().putExtra("activityId", "act-kickoff")
                .putStringArrayListExtra("grid_img_path_list", chosen)
                .putStringArrayListExtra("photo_img_path_list", new ArrayList<>(chosen))
                .putStringArrayListExtra("camera_img_path_list", new ArrayList<String>());
        TamPhotoWallReleaseActivity release = Robolectric.buildActivity(TamPhotoWallReleaseActivity.class, intent).setup().get();
        ((EditText) release.findViewById(R.id.tam_testimonials_et_content)).setText("会后聚餐");
        AppTestSupport.tap(release.findViewById(R.id.right_btn));
        // After posting, the release screen starts the wall screen.
        Intent back = AppTestSupport.nextStarted(release);
        assertEquals(TamPhotoWallActivity.class.getName(), back.getComponent().getClassName());

        // The new post comes first on the wall; it is by the signed-in user and holds the single
        // chosen photo.
        PhotoWall posted = walls("act-kickoff").get(0);
        assertEquals("会后聚餐", posted.getContent());
        assertEquals("u-alice", posted.getCreateBy());
        assertEquals(1, posted.getImagePathList().size());
    }

    @Test
    public void theGalleryStopsAtNinePhotos() throws Exception {
        ArrayList<String> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Nine paths fill the limit, and the album gets a tenth path, p9, which the gallery
            // lists after them.
            nine.add("/sdcard/DCIM/p" + i + ".jpg");
        }
        DisGalleryActivityTest.album.add("/sdcard/DCIM/p9.jpg");
        // Registers the borrowed provider under MediaStore's authority so the gallery's image
        // query reaches it.
        Robolectric.setupContentProvider(DisGalleryActivityTest.PictureStore.class, MediaStore.AUTHORITY);
        try {
            TamLocalGalleryActivity gallery = Robolectric.buildActivity(TamLocalGalleryActivity.class,
                    new Intent().putStringArrayListExtra("photo_img_path_list", nine)).setup().get();
            // The nine chosen photos come first, shown chosen; the album's tenth photo is past the limit.
            GridView grid = (GridView) gallery.findViewById(R.id.load_all_pic);
            // Position 9 is the tenth photo; with nine already chosen, the tap only raises the
            // limit toast.
            grid.performItemClick(null, 9, 9);
            assertEquals("最多只能上传9张图片", ShadowToast.getTextOfLatestToast());
            // Tapping a chosen photo unchooses it, which makes room for the tenth.
            grid.performItemClick(null, 0, 0);
            // With position 0 unchosen there are eight, so the tenth can now be chosen, bringing
            // the count back to nine.
            grid.performItemClick(null, 9, 9);

            AppTestSupport.tap(gallery.findViewById(R.id.loadpic_confirm_btn));
            // The confirm button finishes the gallery with result code 200 and the chosen paths.
            assertEquals(200, shadowOf(gallery).getResultCode());
            List<String> result = shadowOf(gallery).getResultIntent().getStringArrayListExtra("photo_img_path_list");
            // The result holds nine distinct paths including the tenth, such as p1 to p9.
            assertEquals(9, new java.util.HashSet<>(result).size());
            assertTrue(result.contains("/sdcard/DCIM/p9.jpg"));
        } finally {
            // Always empties the shared album, so later tests that use it start without the extra
            // path.
            DisGalleryActivityTest.album.clear();
        }
    }

    @Test
    public void theReleaseScreenWantsAPhoto() throws Exception {
        Intent intent = new Intent().putExtra("activityId", "act-kickoff")
                .putStringArrayListExtra("grid_img_path_list", new ArrayList<String>())
                .putStringArrayListExtra("photo_img_path_list", new ArrayList<String>())
                .putStringArrayListExtra("camera_img_path_list", new ArrayList<String>());
        TamPhotoWallReleaseActivity release = Robolectric.buildActivity(TamPhotoWallReleaseActivity.class, intent).setup().get();
        AppTestSupport.tap(release.findViewById(R.id.right_btn));
        // A tap with no photo shows the add-image hint toast instead of posting.
        assertEquals(release.getString(R.string.tam_photo_wall_add_image_hint), ShadowToast.getTextOfLatestToast());
        // The wall still holds the two posts the listing test sees, so nothing was posted.
        assertTrue(walls("act-kickoff").size() == 2);
    }
}
