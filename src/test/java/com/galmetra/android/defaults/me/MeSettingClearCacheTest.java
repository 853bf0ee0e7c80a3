/*
 * Checks the settings screen's clear-cache action against a real file placed in the image disk
 * cache. Setup starts the stub server, signs in and writes a three-byte file into a "covers"
 * subfolder of that cache. The test taps the clear-cache row twice. The first time it cancels the
 * confirm dialog, and the second time it accepts. It then expects the file and its folder to be
 * gone, the dialog closed and a success toast shown.
 */
package com.galmetra.android.defaults.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.me.ui.MeSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: clearing the image cache after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingClearCacheTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no server carries over from one test to
     * the next.
     */
    private StubServer server;
    private File cached;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        File dir = new File(AppPathUtil.getImageDiskCacheDir(RuntimeEnvironment.getApplication()), "covers");
        // Fails setup at once if the cache folder neither exists nor can be created, instead of
        // failing later on the write.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        cached = new File(dir, "cover-1.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds a text view in the dialog's window whose text matches the given label, then taps it.
     * The label must come from the same string resource the dialog uses, or nothing matches.
     */
    private static void tap(Dialog dialog, String button) {
        View found = AppTestSupport.find(dialog.getWindow().getDecorView(), TextView.class, button);
        AppTestSupport.tap(found);
    }

    @Test
    public void cancelKeepsTheCacheOkClearsIt() throws Exception {
        MeSettingActivity activity = Robolectric.buildActivity(MeSettingActivity.class, new Intent()).setup().get();
        AppTestSupport.tap(activity.findViewById(R.id.me_setting_clear_cache_layout));
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.app_cancel));
        AppTestSupport.settle();
        // Cancel must leave the cached file in place.
        assertTrue(cached.exists());

        AppTestSupport.tap(activity.findViewById(R.id.me_setting_clear_cache_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, activity.getString(R.string.app_ok));
        // Clearing does not finish on the test thread, so this polls the parent folder up to 100
        // times, 20 ms apart (about two seconds), and stops as soon as the folder is gone.
        for (int i = 0; i < 100 && cached.getParentFile().exists(); i++) {
            Thread.sleep(20);
        }
        AppTestSupport.settle();
        assertFalse(cached.exists());
        // Both the file and its "covers" folder must be removed, not just emptied.
        assertFalse(cached.getParentFile().exists());
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }
}
