package com.galmetra.android.defaults.uc.ui;

import com.galmetra.android.defaults.AppTestSupport;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server setting screens reached from the login screen: the environment list and the debug switch. */
@RunWith(RobolectricTestRunner.class)
public class AppEnvListActivityTest {

    private String[] saved;

    @Before
    public void setUp() {
        saved = new String[]{AppEnvConstants.host, AppEnvConstants.baseUrl, AppEnvConstants.customBaseUrl, AppEnvConstants.appKey, AppEnvConstants.appSecret};
        AppEnvConstants.host = "127.0.0.1:8092";
    }

    @After
    public void tearDown() {
        AppEnvConstants.host = saved[0];
        AppEnvConstants.baseUrl = saved[1];
        AppEnvConstants.customBaseUrl = saved[2];
        AppEnvConstants.appKey = saved[3];
        AppEnvConstants.appSecret = saved[4];
    }

    @Test
    public void choosingAnEnvironmentSwitchesTheHostAndKeepsIt() {
        TbcSharedpreferences.save("APP_ENV_LIST", "[{\"name\":\"测试环境\",\"host\":\"127.0.0.1:9443\",\"appKey\":\"k2\",\"appSecret\":\"s2\"}]");
        AppEnvListActivity screen = Robolectric.buildActivity(AppEnvListActivity.class, new Intent()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.app_env_listview);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("\u2713 127.0.0.1:8092", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("测试环境\n127.0.0.1:9443", ((TextView) list.getChildAt(1)).getText().toString());

        AppTestSupport.tap(list.getChildAt(1));
        assertEquals("127.0.0.1:9443", AppEnvConstants.host);
        assertEquals("https://127.0.0.1:9443/app/", AppEnvConstants.baseUrl);
        assertEquals("k2", AppEnvConstants.appKey);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_env_switch_success, "测试环境"), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // the next start of the app restores the chosen environment
        AppEnvConstants.host = "127.0.0.1:8092";
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("127.0.0.1:9443", AppEnvConstants.host);
        assertEquals("s2", AppEnvConstants.appSecret);
    }

    @Test
    public void theDebugSwitchIsSavedAndLeadsBackToLogin() {
        DebugConfigActivity screen = Robolectric.buildActivity(DebugConfigActivity.class, new Intent()).setup().get();
        AppTestSupport.tap(screen.findViewById(R.id.debug_config_developer_layout));
        assertTrue(TbcSharedpreferences.get("DEBUG_CONFIG", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        DebugConfigActivity again = Robolectric.buildActivity(DebugConfigActivity.class, new Intent()).setup().get();
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.debug_config_developer_radio)).isChecked());
    }
}
