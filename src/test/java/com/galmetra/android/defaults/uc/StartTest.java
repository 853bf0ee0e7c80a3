/*
 * Drives WelcomeActivity with corp code, login name and password extras and checks which screen it
 * opens next. AppTestSupport starts a server before each test, and it is stopped after each test.
 * Each test reads the component of the intent that comes next. The three cases differ only in
 * account and password: a valid sign-in leads to AdActivity, a refused password leads back to
 * LoginActivity, and an account still on its initial password leads to FirstModifyPwdActivity.
 */
package com.galmetra.android.defaults.uc;

import android.content.Intent;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.uc.ui.AdActivity;
import com.galmetra.android.defaults.uc.ui.FirstModifyPwdActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The start: WelcomeActivity signs in with what it is given and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Server for the current test only, created in setUp and stopped in tearDown so that no test
     * reuses another's.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and sets up WelcomeActivity with the given extras and fails the test when nothing was
     * started, so callers can read the component of the returned intent without a null check.
     */
    private Intent start(Intent intent) throws InterruptedException {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        Intent next = AppTestSupport.nextStarted(activity);
        assertNotNull("the welcome screen opened no next screen", next);
        return next;
    }

    @Test
    public void passwordLoginOpensTheAdvertThenTheMainScreen() throws Exception {
        Intent intent = new Intent().putExtra("corpCode", "samplecorp").putExtra("loginName", "alice").putExtra("passWord", "Alice@2024");
        assertEquals(AdActivity.class.getName(), start(intent).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordGoesToLogin() throws Exception {
        Intent intent = new Intent().putExtra("corpCode", "samplecorp").putExtra("loginName", "alice").putExtra("passWord", "nope");
        assertEquals(LoginActivity.class.getName(), start(intent).getComponent().getClassName());
    }

    @Test
    public void firstLoginMustChangeThePassword() throws Exception {
        Intent intent = new Intent().putExtra("corpCode", "samplecorp").putExtra("loginName", "bob").putExtra("passWord", "Init@0000");
        assertEquals(FirstModifyPwdActivity.class.getName(), start(intent).getComponent().getClassName());
    }
}
