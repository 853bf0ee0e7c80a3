/*
 * Robolectric tests for the circle compose screen: posting text with two pictures, pressing back
 * with a picture attached, and refusing an empty or over-long text. Pictures are small PNG files
 * written to the app cache and handed in through the PHOTO_IMG_PATH_LIST extra, and tearDown
 * clears the static lists the screen keeps them in. Whether a post went out is judged from the
 * StubServer's recorded requests and the posts it holds. The circle screen is then built from the
 * intent the compose screen started, to see the post listed.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Posting to the circle: text up to 300 characters with uploaded pictures. */
@RunWith(RobolectricTestRunner.class)
public class DisColleagueSendActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
        // The compose screen keeps its pictures in static lists.
        DisColleagueSendActivity.gridImgPathList.clear();
        DisColleagueSendActivity.cameraImgPathList.clear();
    }

    /**
     * Writes a 16 by 16 PNG into the app's cache directory and returns its path. PNG is lossless,
     * so the quality value 100 has no effect.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private JsonArray posts() throws Exception {
        // The posts held in the server's data for samplecorp, read through the
        // DisWorkCircleActivityTest helper; a post made during the test is its last element.
        return DisWorkCircleActivityTest.serverData(server).getAsJsonObject("content").getAsJsonObject("samplecorp").getAsJsonArray("circlePosts");
    }

    /**
     * True once any request to publishColleagueMsgWithShare.do has been recorded; used to prove
     * nothing was sent.
     */
    private boolean published() {
        for (StubServer.Request r : server.received) {
            if (r.path.endsWith("publishColleagueMsgWithShare.do")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textWithPicturesIsPostedAndShownInTheCircle() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("a.png"));
        pictures.add(picture("b.png"));
        // The circle opens the compose screen so after the album returns.
        Intent intent = new Intent().putStringArrayListExtra("PHOTO_IMG_PATH_LIST", pictures);
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.dis_testimonials_et_content)).setText("周五团建照片");
        // Publishing must end by starting the circle screen; nextStarted waits up to about 10
        // seconds for it.
        AppTestSupport.tap(send.findViewById(R.id.dis_send_colleague_publish_btn));
        Intent next = AppTestSupport.nextStarted(send);
        assertNotNull(next);
        assertEquals(DisWorkCircleActivity.class.getName(), next.getComponent().getClassName());

        JsonObject post = posts().get(posts().size() - 1).getAsJsonObject();
        assertEquals("周五团建照片", post.get("content").getAsString());
        assertEquals(2, post.getAsJsonArray("pictures").size());

        // Built from the intent the compose screen made, as the app would show the circle after
        // posting.
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView list = ((com.galmetra.android.defaults.dis.view.TbcRecyclerView)
                circle.findViewById(R.id.dis_recyler_view)).getRecyclerView();
        com.galmetra.android.defaults.dis.adapter.CircleAdapter adapter = (com.galmetra.android.defaults.dis.adapter.CircleAdapter) list.getAdapter();
        // Up to 40 settle rounds, about 20 seconds of main-looper time, until the adapter holds
        // the first page of posts.
        for (int i = 0; i < 40 && adapter.getDatas().isEmpty(); i++) {
            AppTestSupport.settle();
        }
        // The post just made must be the adapter's first item, while on the server it is the last.
        assertEquals("周五团建照片", adapter.getDatas().get(0).getContent());
        assertEquals(2, adapter.getDatas().get(0).getPictures().size());
    }

    /** Back on a post with a picture asks "退出此次编辑？" and the screen stays open behind the question. */
    @Test
    public void backWithAPictureAsksBeforeLeaving() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("a.png"));
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class,
                new Intent().putStringArrayListExtra("PHOTO_IMG_PATH_LIST", pictures)).setup().get();
        // A full press, down then up, as the hardware key sends it.
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppTestSupport.settle();
        // The question lives in the latest dialog's own window, not in the activity's view tree,
        // so its texts are read from there.
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退出此次编辑？"));
        assertFalse("the screen closed under the question", send.isFinishing());
    }

    @Test
    public void overThreeHundredCharactersOrNothingIsNotSent() throws Exception {
        // With no text and no picture this first tap must publish nothing; the published() check
        // at the end covers it too.
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class, new Intent()).setup().get();
        AppTestSupport.tap(send.findViewById(R.id.dis_send_colleague_publish_btn));
        AppTestSupport.settle();

        StringBuilder text = new StringBuilder();
        // 301 characters, one over the limit; the counter must show 300 - 301 = -1.
        for (int i = 0; i < 301; i++) {
            text.append('字');
        }
        ((EditText) send.findViewById(R.id.dis_testimonials_et_content)).setText(text);
        assertEquals("-1", ((android.widget.TextView) send.findViewById(R.id.dis_testimonials_tv_word_count)).getText().toString());
        // Waits longer than MIN_CLICK_DELAY_TIME after the first tap so the second one is not
        // ignored as too soon.
        Thread.sleep(DisColleagueSendActivity.MIN_CLICK_DELAY_TIME + 50);
        AppTestSupport.tap(send.findViewById(R.id.dis_send_colleague_publish_btn));
        AppTestSupport.settle();
        // The over-length warning comes in a dialog, read from its window like the back question.
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("字数应该在300字以内"));
        assertTrue(!published());
    }
}
