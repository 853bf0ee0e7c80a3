/*
 * Checks LoginActivity alone and in its round trip through WelcomeActivity. A missing field is
 * refused with a toast and nothing is started. A filled form hands corp code, login name and
 * password to WelcomeActivity. A refused sign-in returns with the server's message and the last
 * login's corp code and user name filled in. The links open password recovery, the website page
 * and the environment list. Each test gets a fresh server and leaves MainApplication signed out.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: what it refuses, what it hands to the welcome screen, the server's error, its links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void anEmptyFieldIsRefusedAndAFilledFormGoesToTheWelcomeScreen() throws Exception {
        // The corp code is never typed in this test, yet samplecorp reaches WelcomeActivity, so
        // the screen supplies that value by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.uc_login_username_edittext, "alice");
        // Only the user name is filled, so the password check refuses the tap and nothing is
        // started.
        AppTestSupport.tap(login.findViewById(R.id.login_login_btn));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.uc_login_password_edittext, "Alice@2024");
        AppTestSupport.tap(login.findViewById(R.id.login_login_btn));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("samplecorp", next.getStringExtra(LoginActivity.CORPCODE));
        assertEquals("alice", next.getStringExtra(LoginActivity.LOGINNAME));
        assertEquals("Alice@2024", next.getStringExtra(LoginActivity.PASSWORD));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndKeepsTheLastLogin() throws Exception {
        // alice signed in once on this device, then types a wrong password
        AppTestSupport.nextStarted(Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("corpCode", "samplecorp")
                .putExtra("loginName", "alice").putExtra("passWord", "Alice@2024")).setup().get());
        MainApplication.setUserInfo(null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("corpCode", "samplecorp")
                .putExtra("loginName", "alice").putExtra("passWord", "wrong")).setup().get();
        Intent back = AppTestSupport.nextStarted(welcome);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // Built from the intent WelcomeActivity returned, the screen shows the server's error as a
        // toast and refills corp code and user name with the last login's values.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("samplecorp", ((EditText) login.findViewById(R.id.uc_login_corpcode_edittext)).getText().toString());
        assertEquals("alice", ((EditText) login.findViewById(R.id.uc_login_username_edittext)).getText().toString());
    }

    @Test
    public void itsLinksOpenPasswordRecoveryTheWebsiteAndTheServerSetting() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        AppTestSupport.tap(login.findViewById(R.id.login_forget_password));
        // getNextStartedActivity takes each started intent off the shadow's queue, so every tap is
        // checked against only the activity it opened.
        assertEquals(MailboxActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.tap(login.findViewById(R.id.login_login_btn_view_website));
        Intent site = shadowOf(login).getNextStartedActivity();
        assertEquals(WebSiteActivity.class.getName(), site.getComponent().getClassName());
        WebSiteActivity web = Robolectric.buildActivity(WebSiteActivity.class, site).setup().get();
        assertTrue(AppTestSupport.texts(web.getWindow().getDecorView()).contains("示例课堂"));
        // The website page shows its title among its texts and loads a fixed index page into its
        // WebView.
        assertEquals("http://campus.example/index.html", shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());

        // Typing the reserved user name, with no tap, starts AppEnvListActivity for a result.
        type(login, R.id.uc_login_username_edittext, "ipconfig");
        Intent env = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(AppEnvListActivity.class.getName(), env.getComponent().getClassName());
    }

    /**
     * Package-private depth-first search that returns the first WebView in the tree, or null when
     * there is none.
     */
    static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
