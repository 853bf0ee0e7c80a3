/*
 * Tests the dialogs of a learning map stage's detail screen against StubServer with a signed-in
 * user. open builds MapStageDetailActivity with a fixed project id and the given stage id, then
 * settles. lastShown scans every dialog Robolectric recorded as shown and returns the last one of
 * the requested type, or null. The first test compares the my-progress dialog's target texts with
 * the user's own values. The second test edits StubServer's data through reflection so the stage
 * promotes the user by itself, expects the upgraded dialog when the screen opens, and checks the
 * screen's texts after its OK button.
 */
package com.galmetra.android.defaults.map;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity;
import com.galmetra.android.defaults.map.ui.dialog.MapStageMyProgressDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageUpgradedDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A stage's my-progress dialog, and the upgraded dialog of a stage that levels up by itself. */
@RunWith(RobolectricTestRunner.class)
public class MapStageDialogsTest {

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

    private static MapStageDetailActivity open(String stageId) throws Exception {
        MapStageDetailActivity activity = Robolectric.buildActivity(MapStageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapStageDetailActivity.class)
                        .putExtra("PROJECT_ID", "rm-sales-2024").putExtra("STAGE_ID", stageId)).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    private static Dialog lastShown(Class<?> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Later matches overwrite earlier ones, so the result is the newest of that type even
            // if it has been dismissed. Callers check isShowing when that matters.
            found = type.isInstance(d) ? d : found;
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // dialog has no view with that id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void myProgressShowsTheTargetsBesideWhatTheUserEarned() throws Exception {
        MapStageDetailActivity activity = open("st-sales-1");
        Thread.sleep(900);
        AppTestSupport.tap(activity.findViewById(R.id.map_stage_detail_my_progress_btn));
        Dialog dialog = lastShown(MapStageMyProgressDialog.class);
        // Targets are shown with a ">=" prefix and the user's values as plain numbers: a required
        // period of 4.5 appears as ">=4.5" beside "4.5".
        assertEquals(">=4.5", text(dialog, R.id.map_stage_user_progress_required_period_condition_tv));
        assertEquals("4.5", text(dialog, R.id.map_stage_user_progress_my_required_period_tv));
        assertEquals(">=6.0", text(dialog, R.id.map_stage_user_progress_required_score_condition_tv));
        assertEquals(">=2.0", text(dialog, R.id.map_stage_user_progress_elective_score_condition_tv));
        assertEquals("3.0", text(dialog, R.id.map_stage_user_progress_my_elective_score_tv));
        AppTestSupport.settle();
        // The exam rows are read only after a further settle. Their visible texts must include the
        // condition ">=60.0" and the score "75.0".
        List<String> exams = AppTestSupport.texts(dialog.findViewById(R.id.map_stage_user_progress_exam_listview));
        assertTrue(exams.toString(), exams.contains(">=60.0") && exams.contains("75.0"));
    }

    @Test
    public void aStageThatLevelsUpByItselfShowsTheUpgradedDialogAndGoesOn() throws Exception {
        // The stand-in's data: alice's first stage promotes her by itself once its conditions are met.
        Field data = StubServer.class.getDeclaredField("data");
        // StubServer's private data field holds a JsonObject. Making it accessible lets the test
        // change it in place before the activity's requests read it.
        data.setAccessible(true);
        // Each getAsJsonObject or getAsJsonArray step in this path must find its key; otherwise it
        // returns null and the next call throws.
        JsonArray stages = ((JsonObject) data.get(server)).getAsJsonObject("mapStages").getAsJsonArray("rm-sales-2024");
        for (JsonElement stage : stages) {
            if ("st-sales-1".equals(stage.getAsJsonObject().get("stageId").getAsString())) {
                // Only the user's _byUser entry of stage st-sales-1 gets the _autoPromote flag.
                stage.getAsJsonObject().getAsJsonObject("_byUser").getAsJsonObject("u-alice").addProperty("_autoPromote", true);
            }
        }
        MapStageDetailActivity activity = open("st-sales-1");
        Dialog upgraded = lastShown(MapStageUpgradedDialog.class);
        // Fails both when no upgraded dialog was shown and when it was already dismissed, and the
        // failure message lists every shown dialog.
        assertTrue(ShadowDialog.getShownDialogs().toString(), upgraded != null && upgraded.isShowing());
        AppTestSupport.tap(upgraded.findViewById(R.id.map_stage_congratulate_upgrade_dialog_ok_btn));
        AppTestSupport.settle();
        assertTrue(AppTestSupport.texts(activity.getWindow().getDecorView()).contains("客户拜访"));
    }
}
