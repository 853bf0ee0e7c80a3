/*
 * Signs in, saves the user and the corp's cloud setting where the main screen reads them, then
 * opens the main screen on its discover tab. The test checks which entries the setting shows or
 * hides and the unread reminder badge. It also checks that three of the entries each start their
 * own screen. Both saves happen in setUp, before IndexActivity is built and reads them.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The discover tab of the main screen: entries shown by the corp's settings, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverMainFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The login flow keeps the signed-in user, which the main screen reads.
        LoginLocalDataSource.saveUserInfo(AppTestSupport.signIn("alice", "Alice@2024"));
        // The welcome screen saves the corp's cloud setting the same way after login.
        CloudSetting setting = AppTestSupport.await(ServiceManager.getService(UcService.class).loadCloudSetting("1.0", "android")
                .compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError()));
        WelcomeLocalDataSource.saveCloudSetting(setting);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void entriesFollowTheSettingsAndTheCircleOpens() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent()).setup().get();
        ((RadioGroup) index.findViewById(R.id.index_tab_radio_group)).check(R.id.index_coop_radio_btn);
        // Lets the tab's fragment attach and its reminder count load.
        AppTestSupport.settle();
        View tab = index.findViewById(R.id.discover_work_of_workmate_layout);
        // Null here means the discover layout was never inflated.
        assertNotNull("the discover tab is not shown", tab);
        assertEquals(View.VISIBLE, tab.getVisibility());
        // With the seeded setting the see entry is hidden and the time light entry is shown.
        assertEquals(View.GONE, index.findViewById(R.id.discover_see_layout).getVisibility());
        assertEquals(View.VISIBLE, index.findViewById(R.id.discover_time_light_layout).getVisibility());
        // alice has three unread reminders: carol's comment and like on msg-1, bob's like on msg-4.
        TextView badge = (TextView) index.findViewById(R.id.dis_news_badge_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the unread count as text.
        assertEquals("3", badge.getText().toString());

        AppTestSupport.tap(tab);
        Intent next = AppTestSupport.nextStarted(index);
        assertEquals(DisWorkCircleActivity.class.getName(), next.getComponent().getClassName());
        // The offline and app square entries are checked the same way as the circle entry.
        AppTestSupport.tap(index.findViewById(R.id.discover_offline_activity_layout));
        assertEquals(DisOfflineActivity.class.getName(), AppTestSupport.nextStarted(index).getComponent().getClassName());
        AppTestSupport.tap(index.findViewById(R.id.dis_index_mobile_apps));
        assertEquals(AppSquareActivity.class.getName(), AppTestSupport.nextStarted(index).getComponent().getClassName());
    }
}
