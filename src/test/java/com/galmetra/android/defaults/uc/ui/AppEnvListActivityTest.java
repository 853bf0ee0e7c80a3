/*
 * Covers the server setting screens reached from LoginActivity. Choosing an environment from the
 * list rewrites the static fields of AppEnvConstants, is restored by a fresh
 * MainApplication.onCreate through TbcSharedpreferences, and still lets a full sign-in reach
 * IndexActivity. The debug switch is saved the same way and sends the user back to login.
 * AppEnvConstants is static and outlives each test, so setUp copies five of its fields and
 * tearDown writes them back.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server setting screens reached from the login screen: the environment list and the debug switch. */
@RunWith(RobolectricTestRunner.class)
public class AppEnvListActivityTest {

    /**
     * Holds host, baseUrl, customBaseUrl, appKey and appSecret in that order. tearDown restores
     * them by index, so the two orders must stay matched.
     */
    private String[] saved;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        saved = new String[]{AppEnvConstants.host, AppEnvConstants.baseUrl, AppEnvConstants.customBaseUrl, AppEnvConstants.appKey, AppEnvConstants.appSecret};
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
        AppEnvConstants.host = saved[0];
        AppEnvConstants.baseUrl = saved[1];
        AppEnvConstants.customBaseUrl = saved[2];
        AppEnvConstants.appKey = saved[3];
        AppEnvConstants.appSecret = saved[4];
    }

    @Test
    public void choosingTheHttpsEnvironmentSignsInOverTlsAndKeepsIt() throws Exception {
        // The host in use before any switch. It is expected as the checked first row, and it is
        // written back later to prove that the restart reads the saved choice.
        String http = AppEnvConstants.host;
        String https = "127.0.0.1:" + server.httpsPort();
        // Seeds the stored list with one extra environment that points at the server's https port
        // on loopback and has its own key and secret.
        TbcSharedpreferences.save("APP_ENV_LIST", "[{\"name\":\"测试环境\",\"host\":\"" + https + "\",\"appKey\":\"k2\",\"appSecret\":\"s2\"}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.uc_login_username_edittext)).setText("ipconfig");
        AppEnvListActivity screen = Robolectric.buildActivity(AppEnvListActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.app_env_listview);
        // Idling the main looper lets the list lay out its rows before the child count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows are expected. The active environment comes first, marked with a check and
        // showing only its host. The stored one follows as its name and host on two lines.
        assertEquals(2, list.getChildCount());
        assertEquals("\u2713 " + http, ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("测试环境\n" + https, ((TextView) list.getChildAt(1)).getText().toString());

        AppTestSupport.tap(list.getChildAt(1));
        // The tapped row's host becomes baseUrl with an https scheme, the host and port, and the
        // app path.
        assertEquals("https://" + https + "/app/", AppEnvConstants.baseUrl);
        assertEquals("k2", AppEnvConstants.appKey);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_env_switch_success, "测试环境"), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // signed in from the login screen over https, the app reaches the main screen
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        ((EditText) again.findViewById(R.id.uc_login_username_edittext)).setText("alice");
        ((EditText) again.findViewById(R.id.uc_login_password_edittext)).setText("Alice@2024");
        AppTestSupport.tap(again.findViewById(R.id.login_login_btn));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, AppTestSupport.nextStarted(welcome)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, shadowOf(ad).getNextStartedActivity()).setup().get();
        AppTestSupport.settle();
        assertTrue(AppTestSupport.texts(index.getWindow().getDecorView()).contains("差旅报销"));

        // the next start of the app restores the chosen environment
        AppEnvConstants.host = http;
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(https, AppEnvConstants.host);
        assertEquals("s2", AppEnvConstants.appSecret);
    }

    @Test
    public void theDebugSwitchIsSavedAndLeadsBackToLogin() {
        DebugConfigActivity screen = Robolectric.buildActivity(DebugConfigActivity.class, new Intent()).setup().get();
        // The tap turns the switch on, saves it under DEBUG_CONFIG, starts LoginActivity for a
        // result and finishes this screen.
        AppTestSupport.tap(screen.findViewById(R.id.debug_config_developer_layout));
        assertTrue(TbcSharedpreferences.get("DEBUG_CONFIG", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        DebugConfigActivity again = Robolectric.buildActivity(DebugConfigActivity.class, new Intent()).setup().get();
        // A newly built screen reads the saved flag back into its checkbox.
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.debug_config_developer_radio)).isChecked());
    }
}
