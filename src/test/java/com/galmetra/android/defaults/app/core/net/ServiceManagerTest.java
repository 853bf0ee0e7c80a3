/*
 * Robolectric tests that make real calls through SessionUtil and ServiceManager against a fresh
 * StubServer and then inspect the requests the server recorded. The first signs in and fetches the
 * user info with the same scheduler and error transformer the app uses. It then checks both the
 * parsed answer and the headers the interceptors add. The second turns a failed login's error
 * answer into an AppErrorInfo and checks the server's code and message.
 */
package com.galmetra.android.defaults.app.core.net;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Service calls through ServiceManager and its interceptors against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedCallReachesServerAndAnswerIsParsed() throws Exception {
        // Signing in stores the session id in MainApplication, and the next call's _sid header
        // must carry it.
        String sessionId = AppTestSupport.await(SessionUtil.getSessionId("samplecorp", "alice", "Alice@2024"));
        assertEquals(sessionId, MainApplication.getSessionId());

        UserInfo user = AppTestSupport.await(ServiceManager.getService(UcService.class).getUserInfo()
                .compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError()));

        assertEquals("Alice Wang", user.getUserName());
        assertEquals("u-alice", user.getUserId());
        // server.received is in arrival order, so the last entry is the user-info call and entry 0
        // is the login.
        StubServer.Request last = server.received.get(server.received.size() - 1);
        assertEquals("/app/user/get.do", last.path);
        assertEquals(sessionId, last.headers.get("_sid"));
        assertNotNull(last.headers.get("_time"));
        assertFalse(last.headers.get("_sign").isEmpty());
        assertEquals("zh_CN", last.headers.get("_local"));
        // the login went out as a JSON body whose password is AES-encoded, never plain
        StubServer.Request login = server.received.get(0);
        // The stored parameter prints as JSON, so the corp code keeps its quotes in the
        // comparison.
        assertEquals("\"samplecorp\"", login.params.get("corpCode").toString());
        assertFalse("Alice@2024".equals(login.str("password")));
    }

    @Test
    public void errorEnvelopeBecomesAppErrorInfo() throws Exception {
        try {
            AppTestSupport.await(SessionUtil.getSessionId("samplecorp", "alice", "wrong"));
            fail("a wrong password must fail");
        } catch (AssertionError e) {
            // await wraps the call's failure in an AssertionError whose cause is the original
            // throwable, so the cause is what gets converted.
            AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e.getCause());
            assertEquals("2000", info.getErrorCode());
            assertEquals("用户名或密码错误", info.getCause());
        }
    }
}
