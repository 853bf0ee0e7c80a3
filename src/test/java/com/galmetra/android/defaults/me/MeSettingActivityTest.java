/*
 * Tests the settings screen reached from the me tab of IndexActivity, against StubServer with the
 * signed-in user's info saved. settings() opens the tab and then the settings entry. The tests
 * check that sign-out starts the login screen and turns off auto login, and that picking English
 * stores the language preferences and starts MainActivity. They also check that the password form
 * finishes only on input it accepts. modify builds the password screen, fills its three fields,
 * taps confirm and settles, then returns the activity so isFinishing shows whether the change went
 * through.
 */
package com.galmetra.android.defaults.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.me.ui.MeChangeLanguageActivity;
import com.galmetra.android.defaults.me.ui.MeModifyPwActivity;
import com.galmetra.android.defaults.me.ui.MeSettingActivity;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: sign out, change the language, change the password. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {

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

    /** Opens the settings from the main screen's me tab. */
    private MeSettingActivity settings() throws Exception {
        IndexActivity index = AppTestSupport.mainScreen();
        AppTestSupport.openTab(index, R.id.index_me_radio_btn);
        return AppTestSupport.open(index, index.findViewById(R.id.me_index_system_setting_rl), MeSettingActivity.class);
    }

    @Test
    public void signOutGoesToLogin() throws Exception {
        MeSettingActivity activity = settings();
        AppTestSupport.tap(activity.findViewById(R.id.me_setting_logout_layout));
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals("com.galmetra.android.defaults.uc.ui.LoginActivity", next.getComponent().getClassName());
        // The default of true makes this check pass only if AUTO_LOGIN was actually written as
        // false.
        assertFalse(TbcSharedpreferences.get("AUTO_LOGIN", true));
    }

    @Test
    public void changeLanguageSavesItAndRestarts() throws Exception {
        MeSettingActivity settings = settings();
        AppTestSupport.tap(settings.findViewById(R.id.change_language));
        Intent next = AppTestSupport.nextStarted(settings);
        MeChangeLanguageActivity activity = Robolectric.buildActivity(MeChangeLanguageActivity.class, next).setup().get();
        // The stored language's row (Simplified Chinese) shows the mark; a user picks a row by its word.
        assertTrue(activity.findViewById(R.id.simple_chinese_img).getWidth() > 0);
        assertEquals(0, activity.findViewById(R.id.english_img).getWidth());
        // find locates the TextView reading English under the content view, and the test taps its
        // parent row.
        AppTestSupport.tap((View) AppTestSupport.find(activity.findViewById(android.R.id.content), TextView.class, "English").getParent());
        assertEquals("en", TbcSharedpreferences.get("language", ""));
        // English is stored as language "en" together with the cookie value "en_US".
        assertEquals("en_US", TbcSharedpreferences.get("languageCookie", ""));
        assertEquals("com.galmetra.android.defaults.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Writes back the zh / zh_CN pair this test found stored at its start.
        TbcSharedpreferences.save("language", "zh");
        TbcSharedpreferences.save("languageCookie", "zh_CN");
    }

    private MeModifyPwActivity modify(String oldPw, String newPw, String confirm) throws Exception {
        MeModifyPwActivity activity = Robolectric.buildActivity(MeModifyPwActivity.class,
                new Intent().putExtra("USER_INFO_VALUE", "alice")).setup().get();
        ((EditText) activity.findViewById(R.id.me_pw_old_edittext)).setText(oldPw);
        ((EditText) activity.findViewById(R.id.me_pw_new_edittext)).setText(newPw);
        ((EditText) activity.findViewById(R.id.me_pw_confirm_edittext)).setText(confirm);
        AppTestSupport.tap(activity.findViewById(R.id.right_btn));
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void changePasswordTakesTheNewOne() throws Exception {
        MeModifyPwActivity activity = modify("Alice@2024", "Alice@2025", "Alice@2025");
        assertTrue(activity.isFinishing());
        // Signing in with Alice@2025 relies on the change having reached StubServer.
        AppTestSupport.signIn("alice", "Alice@2025");
    }

    @Test
    public void passwordRulesStopBadInput() throws Exception {
        // Each bad case leaves the screen open: an empty old password (with its toast), a
        // confirmation that differs, and the two-character new password A1.
        assertFalse(modify("", "Alice@2025", "Alice@2025").isFinishing());
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        assertFalse(modify("Alice@2024", "Alice@2025", "Alice@2026").isFinishing());
        assertFalse(modify("Alice@2024", "A1", "A1").isFinishing());
        // Only the old password differs from the accepted case, and the toast read after settle is
        // checked for its text.
        MeModifyPwActivity wrongOld = modify("nope-nope", "Alice@2025", "Alice@2025");
        assertFalse(wrongOld.isFinishing());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }
}
