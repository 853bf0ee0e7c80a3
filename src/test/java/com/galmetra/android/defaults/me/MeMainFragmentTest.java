/*
 * Exercises the me tab of IndexActivity, the profile it opens and the wallet screen, all against
 * StubServer. setUp also saves the signed-in user's info through LoginLocalDataSource, so screens
 * that read the saved profile have it. One test opens the tab by checking its radio button
 * directly and another goes through AppTestSupport.openTab. Visible strings are collected with
 * texts and checked with containsAll, so their order and any extra texts don't matter.
 */
package com.galmetra.android.defaults.me;

import android.content.Intent;
import android.widget.RadioGroup;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.defaults.me.ui.MyStudyWalletActivity;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me tab of the main screen: the user's info and study statistics. */
@RunWith(RobolectricTestRunner.class)
public class MeMainFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LoginLocalDataSource.saveUserInfo(AppTestSupport.signIn("alice", "Alice@2024"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void meTabShowsTheUserAndStatistics() throws Exception {
        IndexActivity activity = AppTestSupport.mainScreen();
        ((RadioGroup) activity.findViewById(R.id.index_tab_radio_group)).check(R.id.index_me_radio_btn);
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.texts(activity.findViewById(R.id.index_tabs_container));
        // The expected list is the user's name, then a profile field, then the six statistic
        // values in the format the screen shows them.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Alice Wang", "Sales", "86.5", "12.5", "120", "18.2", "24.0", "36.0")));
    }

    @Test
    public void theUsersPictureOpensTheProfile() throws Exception {
        IndexActivity activity = AppTestSupport.mainScreen();
        AppTestSupport.openTab(activity, R.id.index_me_radio_btn);
        // open is given the picture view and the expected class, and the profile's texts are then
        // read from its decor view.
        MeDetailInfoActivity profile = AppTestSupport.open(activity, activity.findViewById(R.id.me_index_user_img), MeDetailInfoActivity.class);
        List<String> texts = AppTestSupport.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Alice Wang", "alice", "alice@demo.example")));
    }

    @Test
    public void walletOpensTheExchangeRecordPage() throws Exception {
        MyStudyWalletActivity activity = Robolectric.buildActivity(MyStudyWalletActivity.class, new Intent()).setup().get();
        AppTestSupport.tap(activity.findViewById(R.id.my_purchase_exchange_record_layout));
        // Only the started intent's class name is compared. The web view screen itself is never
        // built.
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals("com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity", next.getComponent().getClassName());
    }
}
