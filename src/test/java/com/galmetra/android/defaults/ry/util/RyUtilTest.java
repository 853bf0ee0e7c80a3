/*
 * Tests the message-service helper against the stub server in the order the calls need: get a
 * token through a listener, initialise the client with the app key the server returns, connect
 * with the token, then send a notice message to a group and read it back from that group's
 * history. tearDown disconnects the client so the next test starts unconnected.
 */
package com.galmetra.android.defaults.ry.util;

import android.content.Context;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.tam.domain.TamNoticeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 7: the message service connects with the token the server gives, and carries the activity messages. */
@RunWith(RobolectricTestRunner.class)
public class RyUtilTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void connectsWithTheServersTokenAndSendsActivityMessages() throws Exception {
        // On success the listener adds the token and then the app key; on failure it adds one
        // "failed ..." entry. A size of two therefore means the success path ran once.
        final List<String> got = new ArrayList<>();
        RyUtil.getRyToken(new RyUtil.GetTokenStatusListener() {
            @Override
            public void onGetTokenSuccess(String token, String appKey) {
                got.add(token);
                got.add(appKey);
            }

            @Override
            public void onGetTokenFailed(String reason) {
                got.add("failed " + reason);
            }
        });
        AppTestSupport.settle();
        assertEquals(2, got.size());
        // Only the prefix is checked: the token carries the user's id, and the rest of it may
        // vary.
        assertTrue(got.get(0), got.get(0).startsWith("ry-u-alice-"));
        assertEquals("demo-rong-app-key", got.get(1));

        Context context = RuntimeEnvironment.getApplication();
        // The app key the server returned, not a fixed one, is what the client is initialised
        // with.
        RyUtil.initRongIM(context, got.get(1));
        final List<String> connected = new ArrayList<>();
        RyUtil.ConnectRyServiceStatusListener listener = new RyUtil.ConnectRyServiceStatusListener() {
            @Override
            public void onConnectSuccess() {
                connected.add("ok");
            }

            @Override
            public void onConnectFailed() {
                connected.add("failed");
            }

            @Override
            public void onTokenValid() {
                connected.add("token");
            }
        };
        // A token the server did not issue is refused; the server's own connects its user.
        RyUtil.connect("u-alice", context, listener);
        AppTestSupport.settle();
        RyUtil.connect(got.get(0), context, listener);
        AppTestSupport.settle();
        assertEquals("[token, ok]", connected.toString());
        // The current user is the id the token was issued for, not the token string.
        assertEquals("u-alice", RongIMClient.getInstance().getCurrentUserId());
        // The notice message type has a registered template by this point, and the cast on the
        // read-back content relies on that type.
        assertNotNull(RongIM.getMessageTemplate(TamNoticeMessage.class));

        // A registered activity message goes through to the group.
        RyUtil.sendNoticeMessage(Conversation.ConversationType.GROUP, "grp-kickoff", "notice-1", "am-1", "PUBLIC_NOTICE", "明天九点集合");
        final List<Message> history = new ArrayList<>();
        // History is delivered through a callback, and settle lets it arrive. onError adds
        // nothing, so an error shows up as the history.get call failing on an empty list.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "grp-kickoff",
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        history.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        AppTestSupport.settle();
        // The message just sent is expected to be the newest and so the last in the returned list.
        Message last = history.get(history.size() - 1);
        assertEquals("明天九点集合", ((TamNoticeMessage) last.getContent()).getNoticeContent());
        assertEquals("u-alice", last.getSenderUserId());
    }
}
