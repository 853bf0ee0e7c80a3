/*
 * Drives the create form, reached from the list's create button, against a local stub server,
 * signed in as a user who may create broadcasts. open follows the intent the list screen starts.
 * pickCover answers the screen's gallery request with a small PNG written to the cache directory.
 * fields gathers the form's text fields in view-tree order. The created broadcast is read straight
 * from the server's private data by reflection, so a test checks both what was stored and which
 * screen opened next. A second test shows that a missing title and then a missing cover each stop
 * creation with a toast, open no app screen and store nothing.
 */
package com.galmetra.android.defaults.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.CreateLiveActivity;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a broadcast (CreateLiveActivity through CreateLivePresenter and CreateLiveModel), from the list's create button. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("carol", "Carol@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the create screen with the intent the list's create button sends. */
    private static CreateLiveActivity open() throws Exception {
        LiveMainActivity main = LiveMainTest.open();
        AppTestSupport.tap(main.findViewById(R.id.live_main_create_live_btn));
        Intent intent = AppTestSupport.nextStarted(main);
        assertEquals(CreateLiveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateLiveActivity.class, intent).setup().get();
    }

    /** The form's fields, in order: title, introduction, password. */
    private static List<EditText> fields(Activity activity) {
        // Fields come out in depth-first tree order, so indices 0, 1 and 2 map to title,
        // introduction and password only while the layout keeps that order.
        List<EditText> out = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View view, List<EditText> out) {
        // Matched EditTexts are added without looking inside them, and other views are searched
        // only when they are ViewGroups.
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Picks a cover as the gallery answers the screen's pick request. */
    private static void pickCover(CreateLiveActivity activity) throws Exception {
        LiveDetailTest.clickText(activity.getWindow().getDecorView(), "点击选择直播封面");
        // The intent started for result is handed back to receiveResult, which lets the shadow
        // match the answer to the screen's own request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 32 by 18 bitmap is enough for a cover. PNG is lossless, so the quality value of
            // 100 has no effect.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** What the server stand-in holds (its data is not public). */
    static JsonObject serverData(StubServer server) throws Exception {
        // Reads the private field by name through reflection, so renaming it in StubServer makes
        // this throw NoSuchFieldException.
        java.lang.reflect.Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    private JsonObject stored(String name) throws Exception {
        // Walks liveData, then samplecorp, then the lives array, and returns the first entry whose
        // activityName matches, or null if none does.
        JsonObject live = serverData(server).getAsJsonObject("liveData").getAsJsonObject("samplecorp");
        for (JsonElement e : live.getAsJsonArray("lives")) {
            if (name.equals(e.getAsJsonObject().get("activityName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void creatorCreatesABroadcastAndItsDetailOpens() throws Exception {
        CreateLiveActivity create = open();
        pickCover(create);
        List<EditText> fields = fields(create);
        fields.get(0).setText("新品培训直播");
        fields.get(1).setText("新品功能讲解。");
        fields.get(2).setText("8642");
        LiveDetailTest.clickText(create.getWindow().getDecorView(), "创建直播");
        // nextScreen skips the Robolectric intents, so the detail screen's intent is the one
        // checked.
        Intent intent = LiveDetailTest.nextScreen(create);
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(create.isFinishing());

        JsonObject live = stored("新品培训直播");
        assertNotNull(live);
        assertEquals("u-carol", live.get("_anchorUserId").getAsString());
        assertEquals("8642", live.get("password").getAsString());
        assertEquals("新品功能讲解。", live.get("introduction").getAsString());
        // Only the prefix of posterUrl is checked, showing that the picked cover reached the
        // server as a stored file reference.
        assertTrue(live.get("posterUrl").getAsString().startsWith("file-"));

        PelvaDorActivityInfo info = intent.getParcelableExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA);
        // The detail is opened with the room id the server assigned to the new entry.
        assertEquals(live.get("roomId").getAsString(), info.getRoomId());
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        AppTestSupport.settle();
        assertEquals("新品培训直播", ((TextView) detail.findViewById(R.id.live_detail_live_title)).getText().toString());
        // For the broadcast's anchor, the detail's operation button shows the continue-live label.
        assertEquals(detail.getString(R.string.live_continue_live),
                ((TextView) detail.findViewById(R.id.live_detail_operation_btn)).getText().toString());
    }

    @Test
    public void titleAndCoverAreRequired() throws Exception {
        CreateLiveActivity create = open();
        LiveDetailTest.clickText(create.getWindow().getDecorView(), "创建直播");
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        fields(create).get(0).setText("新品培训直播");
        // The second tap on the create button comes just over a second after the first.
        Thread.sleep(1100);
        LiveDetailTest.clickText(create.getWindow().getDecorView(), "创建直播");
        assertEquals("请选择直播封面", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle();
        // Drains every started intent. Each one must have no component or belong to Robolectric,
        // so no app screen was opened.
        for (Intent i; (i = shadowOf(create).getNextStartedActivity()) != null; ) {
            assertTrue(i.toString(), i.getComponent() == null || i.getComponent().getPackageName().startsWith("org.robolectric"));
        }
        // Neither refused attempt left an entry on the server.
        assertNull(stored("新品培训直播"));
    }
}
