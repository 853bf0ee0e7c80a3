/*
 * Runs the contacts flow end to end in Robolectric against a local stub server. It goes from the
 * link home screen to the contacts list, narrows a search to one colleague, opens the colleague's
 * detail, starts a video call and invites a second colleague from inside the call. Each screen is
 * built from the intent the previous one started, so the test follows the app's own navigation
 * rather than opening screens directly. attendees asks the server who is in the meeting through
 * the app's own LinkService. row finds a list row by the name it shows. Teardown switches the
 * SDK's microphone off before the server stops.
 */
package com.galmetra.android.defaults.link;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.ui.CallActivity;
import com.galmetra.android.defaults.link.ui.LinkActivity;
import com.galmetra.android.defaults.link.ui.LinkContactsActivity;
import com.galmetra.android.defaults.link.ui.LinkUserDetailActivity;
import com.valvirex.sdk.otf.NemoSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Contacts (LinkContactsActivity): a colleague found by search, called on video, and another invited into the call. */
@RunWith(RobolectricTestRunner.class)
public class LinkContactsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        // Robolectric plays no media: the ring tone the call screen loads is given a length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        // The SDK is reached through its single getInstance object, so its microphone is turned
        // off here before the next test runs.
        NemoSDK.getInstance().enableMic(false, false);
        server.stop();
    }

    /** The user ids the stand-in holds in a meeting, asked through the app's service. */
    private static List<String> attendees(String meetingNumber) throws Exception {
        // The request passes through the same schedulers and error handling the app applies, and
        // await hands back the emitted list.
        return AppTestSupport.await(ServiceManager.getService(LinkService.class).getAttendUserId(meetingNumber)
                .compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError()));
    }

    /** The row of the list that shows the name. */
    private static View row(ListView list, String name) {
        // getChildCount counts only the rows the ListView has laid out, so a row scrolled out of
        // view is not found and the helper fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.link_contacts_user_name_tv);
            if (name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing with the missing name makes the failing row clear in the test report.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void videoCallAColleagueThenInviteAnother() throws Exception {
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class).setup().get();
        AppTestSupport.settle();
        // The label includes the contact count, so this lookup holds only while the server returns
        // three contacts.
        AppTestSupport.tap(AppTestSupport.find(link.getWindow().getDecorView(), TextView.class, "通讯录（3人）"));
        LinkContactsActivity contacts = Robolectric.buildActivity(LinkContactsActivity.class,
                AppTestSupport.nextStarted(link)).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.link_contacts_list_view);
        ((EditText) contacts.findViewById(R.id.link_contact_search_edit)).setText("carol");
        AppTestSupport.settle();
        // The search must leave exactly one match before its row is tapped.
        assertEquals(1, list.getAdapter().getCount());
        AppTestSupport.tap(row(list, "Carol Zhang").findViewById(R.id.link_contacts_contacts_layout));
        Intent detailIntent = AppTestSupport.nextStarted(contacts);
        assertEquals(LinkUserDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        LinkUserDetailActivity detail = Robolectric.buildActivity(LinkUserDetailActivity.class, detailIntent).setup().get();
        AppTestSupport.tap(AppTestSupport.find(detail.getWindow().getDecorView(), TextView.class, "视频通话"));
        Intent callIntent = AppTestSupport.nextStarted(detail);
        assertEquals(CallActivity.class.getName(), callIntent.getComponent().getClassName());
        String meeting = callIntent.getStringExtra("meetingId");
        // The new meeting holds the caller first and the called colleague second.
        assertEquals(Arrays.asList("u-alice", "u-carol"), attendees(meeting));

        CallActivity call = Robolectric.buildActivity(CallActivity.class, callIntent).setup().get();
        AppTestSupport.settle();
        AppTestSupport.tap(call.findViewById(R.id.link_invite));
        AppTestSupport.settle();
        // The invite list inside the call uses the same list and row ids as the contacts screen,
        // so row works on it too.
        AppTestSupport.tap(row((ListView) call.findViewById(R.id.link_contacts_list_view), "Bob Li")
                .findViewById(R.id.link_contacts_contacts_layout));
        AppTestSupport.tap(call.findViewById(R.id.start_link));
        AppTestSupport.settle();
        // The invited colleague is appended after the two who were already in the meeting.
        assertEquals(Arrays.asList("u-alice", "u-carol", "u-bob"), attendees(meeting));
    }
}
