/*
 * Drives the connect screen in Robolectric against a local stub server, signing in before each
 * test and stopping the server after it. dial builds a fresh activity, types a number into its
 * field and taps the connect button. nextScreen then reads the started intents until it reaches
 * one that opens an app screen. The tests check three paths: a meeting number asks for a password
 * and keeps asking while it is wrong, an idle terminal number opens a call in a new meeting, and
 * an offline terminal or an unknown number only raises a toast.
 */
package com.galmetra.android.defaults.link;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.link.ui.CallActivity;
import com.galmetra.android.defaults.link.ui.LinkConnectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Connect (LinkConnectionActivity): a meeting or terminal number, the password dialog, and the call it opens. */
@RunWith(RobolectricTestRunner.class)
public class LinkConnectionTest {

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

    static LinkConnectionActivity dial(String number) throws Exception {
        LinkConnectionActivity activity = Robolectric.buildActivity(LinkConnectionActivity.class, new Intent()).setup().get();
        EditText et = (EditText) activity.findViewById(R.id.link_connection_et);
        // Focus is set both on the field and on the shadow activity, so code that asks the
        // activity for its focused view gets this field.
        et.requestFocus();
        org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(et);
        et.setText(number);
        AppTestSupport.tap(activity.findViewById(R.id.link_connection_fl));
        AppTestSupport.settle();
        return activity;
    }

    /** The next screen the activity opens (permission requests passed over). */
    static Intent nextScreen(android.app.Activity activity) throws Exception {
        // At most five intents are read. An intent with no component, or with a component in a
        // package starting with org.robolectric, is skipped. The first null or app intent is
        // returned, and null comes back if all five were skipped.
        for (int i = 0; i < 5; i++) {
            Intent intent = AppTestSupport.nextStarted(activity);
            if (intent == null || intent.getComponent() != null && !intent.getComponent().getPackageName().startsWith("org.robolectric")) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void meetingWithPasswordAsksForItThenCalls() throws Exception {
        LinkConnectionActivity activity = dial("90000002");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.live_password_dialog_password_et);
        password.setText("0000");
        AppTestSupport.tap(dialog.findViewById(R.id.live_password_dialog_ok_btn));
        // A wrong password leaves the dialog open. The button is tapped once more before the right
        // password is typed, and only that third tap closes the dialog.
        assertTrue(dialog.isShowing());
        AppTestSupport.tap(dialog.findViewById(R.id.live_password_dialog_ok_btn));
        password.setText("1357");
        AppTestSupport.tap(dialog.findViewById(R.id.live_password_dialog_ok_btn));
        assertFalse(dialog.isShowing());
        Intent call = nextScreen(activity);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // A meeting call carries the meeting flag, the dialed number as meetingId and the accepted
        // password as pwd.
        assertTrue(call.getBooleanExtra("iscallmeeting", false));
        assertEquals("90000002", call.getStringExtra("meetingId"));
        assertEquals("1357", call.getStringExtra("pwd"));
    }

    @Test
    public void idleTerminalGetsAMeetingRoom() throws Exception {
        LinkConnectionActivity activity = dial("61000001");
        Intent call = nextScreen(activity);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("isfromterminal", false));
        assertEquals("t-room-a", call.getStringExtra("terminalid"));
        assertEquals("一号会议室", call.getStringExtra("linkName"));
        // The meeting id for the terminal's room is made by the server, so only its prefix is
        // checked.
        assertTrue(call.getStringExtra("meetingId").startsWith("9100000"));
    }

    @Test
    public void offlineTerminalAndUnknownNumberAreRefused() throws Exception {
        // Each dial builds a new activity, so the latest toast is read right after each one to
        // tell the two refusals apart.
        dial("61000003");
        assertEquals("终端不在线，请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dial("12345678");
        assertEquals("无效的号码，请重新输入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
