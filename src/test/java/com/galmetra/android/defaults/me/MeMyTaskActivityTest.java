package com.galmetra.android.defaults.me;

import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My tasks: the novice tasks the corp's apps allow, done against total, kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class MeMyTaskActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsDoneAgainstTotalAndKeepsTheStatuses() throws Exception {
        MeMyTaskActivity activity = Robolectric.buildActivity(MeMyTaskActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        // Of the five novice tasks, the circle one (circle off) is left out; the Q&A one stays, as the corp has the Q&A app.
        assertEquals("Novice progress 2/4", ((TextView) activity.findViewById(R.id.novice_task_rate)).getText().toString());
        // Task statuses are kept on the device and looked up by task type. Uploading the head
        // photo is one of the two done tasks.
        NoviceTask face = NoviceLocalDataSource.getTaskDetailByType("TASK_UPLOAD_HEAD_PHONE");
        assertTrue(face.getAccountTaskStatus());
        // Comparing with Boolean.FALSE tells a stored false apart from a null status.
        assertEquals(Boolean.FALSE, NoviceLocalDataSource.getTaskDetailByType("TASK_KM_SHARE").getAccountTaskStatus());
        assertEquals(Boolean.FALSE, NoviceLocalDataSource.getTaskDetailByType("TASK_QA_ASK_QUESTIONS").getAccountTaskStatus());
        // A left-out task is not stored at all, so its lookup gives null.
        assertNull(NoviceLocalDataSource.getTaskDetailByType("TASK_SEND_COLLEAGUE_CIRCLE"));
    }
}
