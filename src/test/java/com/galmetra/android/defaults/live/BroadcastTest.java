/*
 * Opens a coming broadcast as its anchor, through LiveDetailTest's helpers, and builds the
 * broadcast screen from the intent the detail sends. It checks that the SDK's camera preview view
 * is somewhere in the window's hierarchy. It also checks that the screen shows the
 * interrupted-stream message and a restart option. Finally it confirms the quit dialog and expects
 * the activity to finish and the broadcast to appear in the finished tab. has walks the view tree
 * depth-first.
 */
package com.galmetra.android.defaults.live;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.uilibs.broadcast.BroadcastActivity;
import com.pelvador.vhalllive.pushlive.CameraFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The anchor's broadcast screen (BroadcastActivity): the SDK's camera preview and publisher, and quitting. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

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

    /**
     * Depth-first search that matches the root itself and returns at the first instance found.
     */
    private static boolean has(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anchorPublishesThroughTheSdkAndQuitEndsTheBroadcast() throws Exception {
        LiveDetailActivity detail = LiveDetailTest.openFromList(1, R.id.live_will_listview, "培训计划说明会");
        AppTestSupport.tap(detail.findViewById(R.id.live_detail_operation_btn));
        Intent intent = LiveDetailTest.nextScreen(detail);
        BroadcastActivity broadcast = Robolectric.buildActivity(BroadcastActivity.class, intent).setup().get();
        AppTestSupport.settle();
        View root = broadcast.getWindow().getDecorView();
        assertTrue(has(root, CameraFilterView.class));
        // the publisher stand-in reaches no streaming service: the screen reports the broken stream
        java.util.List<String> texts = AppTestSupport.texts(root);
        // The whole text list is the failure message, so a mismatch shows what the screen did
        // display.
        assertTrue(texts.toString(), texts.contains("直播已中断：live publishing is not available"));
        assertTrue(texts.toString(), texts.contains("重新开始"));

        LiveDetailTest.clickText(root, "结束直播");
        Dialog quit = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(quit.findViewById(R.id.live_broadcast_close_dialog_sure_btn));
        AppTestSupport.settle();
        assertTrue(broadcast.isFinishing());
        // A fresh list screen is opened and its third tab (index 2, finished) is read, so the
        // broadcast's state change must come from the server.
        assertTrue(LiveMainTest.names(LiveMainTest.list(LiveMainTest.open(), 2, R.id.live_finish_listview)).contains("培训计划说明会"));
    }
}
