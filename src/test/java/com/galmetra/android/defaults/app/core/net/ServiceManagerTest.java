package com.galmetra.android.defaults.app.core.net;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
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

import java.io.File;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;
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
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        server = new StubServer(StubServer.loadData(new File("stubs/server/data.json")));
        int port = server.start(0);
        AppEnvConstants.baseUrl = "http://127.0.0.1:" + port + "/app/";
    }

    @After
    public void tearDown() {
        server.stop();
        RxAndroidPlugins.getInstance().reset();
    }

    @Test
    public void signedCallReachesServerAndAnswerIsParsed() {
        String sessionId = SessionUtil.getSessionId("samplecorp", "alice", "Alice@2024").toBlocking().single();
        assertEquals(sessionId, MainApplication.getSessionId());

        UserInfo user = ServiceManager.getService(UcService.class).getUserInfo()
                .compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError()).toBlocking().single();

        assertEquals("Alice Wang", user.getUserName());
        assertEquals("u-alice", user.getUserId());
        StubServer.Request last = server.received.get(server.received.size() - 1);
        assertEquals("/app/user/get.do", last.path);
        assertEquals(sessionId, last.headers.get("_sid"));
        assertNotNull(last.headers.get("_time"));
        assertFalse(last.headers.get("_sign").isEmpty());
        assertEquals("zh_CN", last.headers.get("_local"));
        // the login went out as a JSON body whose password is AES-encoded, never plain
        StubServer.Request login = server.received.get(0);
        assertEquals("\"samplecorp\"", login.params.get("corpCode").toString());
        assertFalse("Alice@2024".equals(login.str("password")));
    }

    @Test
    public void errorEnvelopeBecomesAppErrorInfo() {
        try {
            SessionUtil.getSessionId("samplecorp", "alice", "wrong").toBlocking().single();
            fail("a wrong password must fail");
        } catch (RuntimeException e) {
            AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e);
            assertEquals("2000", info.getErrorCode());
            assertEquals("用户名或密码错误", info.getCause());
        }
    }
}
