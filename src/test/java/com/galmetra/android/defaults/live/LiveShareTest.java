/*
 * Checks sharing the living broadcast from its detail screen into the colleague circle, against a
 * StubServer with a signed-in user. shareFromDetail opens the detail through LiveDetailTest, taps
 * the share button and then taps an entry in the latest dialog. The circle entry only works after
 * loadCloudSetting has fetched and saved the cloud setting. Without that setting, the entry shows
 * a toast and no app screen starts. The main test follows the share through the send screen, finds
 * the post in the circle list and taps it, which gives back an intent for the same broadcast's
 * detail.
 */
package com.galmetra.android.defaults.live;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.viewHolder.URLViewHolder;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing a broadcast from its detail: into the colleague circle (and back to the detail from there). */
@RunWith(RobolectricTestRunner.class)
public class LiveShareTest {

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

    /** Saves the corp's cloud setting as the welcome screen does after login (the circle is on in the data). */
    private static void loadCloudSetting() throws Exception {
        // Requests the setting from UcService with version "1.0" and platform "android", applies
        // the shared schedulers and error handling, and waits in AppTestSupport.await for the
        // value before saving it.
        CloudSetting setting = AppTestSupport.await(ServiceManager.getService(UcService.class).loadCloudSetting("1.0", "android")
                .compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError()));
        WelcomeLocalDataSource.saveCloudSetting(setting);
    }

    /** Opens the living broadcast's detail, taps share and picks an entry of the share sheet. */
    private static LiveDetailActivity shareFromDetail(int entryId) throws Exception {
        LiveDetailActivity detail = LiveDetailTest.openFromList(0, 0, "产品发布会");
        AppTestSupport.tap(detail.findViewById(R.id.live_detail_share_btn));
        // The share sheet is the most recently shown dialog. entryId must be a view inside it, or
        // findViewById returns null and the tap gets no view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(sheet.findViewById(entryId));
        return detail;
    }

    @Test
    public void sharedToTheCircleItOpensTheDetailAgain() throws Exception {
        loadCloudSetting();
        LiveDetailActivity detail = shareFromDetail(R.id.els_share_dialog_ts_circle);
        // The circle entry starts DisColleagueSendShareActivity with a ColleagueShare extra that
        // carries the resource type live_mobile and the room id. That intent is then reused to
        // build the send screen.
        Intent intent = LiveDetailTest.nextScreen(detail);
        assertEquals(DisColleagueSendShareActivity.class.getName(), intent.getComponent().getClassName());
        ColleagueShare share = (ColleagueShare) intent.getSerializableExtra("shareKmDetail");
        assertEquals("live_mobile", share.getResourceType());
        assertEquals("room-1", share.getResourceId());

        DisColleagueSendShareActivity send = Robolectric.buildActivity(DisColleagueSendShareActivity.class, intent).setup().get();
        assertEquals("产品发布会", ((TextView) send.findViewById(R.id.km_share_title)).getText().toString());
        ((EditText) send.findViewById(R.id.dis_share_et_content)).setText("一起来看发布会");
        // right_btn posts the share. The success toast is read only after settle has run.
        AppTestSupport.tap(send.findViewById(R.id.right_btn));
        AppTestSupport.settle();
        assertEquals(detail.getString(R.string.live_share_success), ShadowToast.getTextOfLatestToast());

        // the post is in the circle; tapping its share opens the broadcast's detail (CircleToLiveUtil)
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class, new Intent()).setup().get();
        RecyclerView list = ((TbcRecyclerView) circle.findViewById(R.id.dis_recyler_view)).getRecyclerView();
        CircleAdapter adapter = (CircleAdapter) list.getAdapter();
        // The circle's items arrive asynchronously, so settle is repeated up to 40 times until the
        // adapter has data. If data never arrives, the search below leaves at at -1 and assertTrue
        // fails.
        for (int i = 0; i < 40 && adapter.getDatas().isEmpty(); i++) {
            AppTestSupport.settle();
        }
        int at = -1;
        List<WorkmateCircleItem> items = adapter.getDatas();
        // Finds the post by its content text. The loop stops at the first match, and at stays -1
        // if nothing matches.
        for (int i = 0; i < items.size() && at < 0; i++) {
            if ("一起来看发布会".equals(items.get(i).getContent())) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        assertEquals("room-1", items.get(at).getImColleagueShare().getResourceId());
        // Adapter positions are shifted by CircleAdapter.HEADVIEW_SIZE header rows: with a header
        // size of 1, item 0 sits at position 1. The list is scrolled there first, because
        // findViewHolderForAdapterPosition returns null for a position that has no bound view.
        list.scrollToPosition(at + CircleAdapter.HEADVIEW_SIZE);
        AppTestSupport.settle();
        URLViewHolder row = (URLViewHolder) list.findViewHolderForAdapterPosition(at + CircleAdapter.HEADVIEW_SIZE);
        // Tapping the row's URL body is what opens the broadcast.
        AppTestSupport.tap(row.urlBody);
        Intent open = LiveDetailTest.nextScreen(circle);
        assertEquals(LiveDetailActivity.class.getName(), open.getComponent().getClassName());
        // The broadcast comes back as a parcelable PelvaDorActivityInfo under
        // VHALLACTIVITYINFO_EXTRA, with its name and LIVING status.
        PelvaDorActivityInfo info = open.getParcelableExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA);
        assertEquals("产品发布会", info.getActivityName());
        assertEquals("LIVING", info.getStatus());
    }

    @Test
    public void circleSharingNeedsTheCircleOn() throws Exception {
        // loadCloudSetting is not called here, so the saved setting does not have the circle
        // turned on.
        LiveDetailActivity detail = shareFromDetail(R.id.els_share_dialog_ts_circle);
        assertEquals(detail.getString(R.string.colleague_circle_unopened), ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle();
        // Drains every started intent until getNextStartedActivity returns null. Any intent with a
        // component must belong to Robolectric's own package, which means none of the app's
        // screens was opened.
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertTrue(i.toString(), i.getComponent() == null || i.getComponent().getPackageName().startsWith("org.robolectric"));
        }
    }
}
