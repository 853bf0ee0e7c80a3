/*
 * Checks the exam card on the main screen's task tab. After switching tabs and waiting, the test
 * reads each exam row's name and state text into a map and compares the states with the app's
 * string resources, then taps the first row and checks the exam page address. The signed-in user
 * is kept under CURRENTUSER for the test and emptied afterwards.
 */
package com.galmetra.android.defaults.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task tab's exam card: each exam with its state as EmsUtil names it, a tap opening the exam's page. */
@RunWith(RobolectricTestRunner.class)
public class TaskExamTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        TbcSharedpreferences.save("CURRENTUSER", new Gson().toJson(AppTestSupport.signIn("alice", "Alice@2024")));
    }

    @After
    public void tearDown() {
        TbcSharedpreferences.save("CURRENTUSER", "");
        server.stop();
    }

    @Test
    public void examsShowTheirStatesAndOpenTheirPage() throws Exception {
        IndexActivity activity = AppTestSupport.mainScreen();
        ((RadioGroup) activity.findViewById(R.id.index_tab_radio_group)).check(R.id.index_task_radio_btn);
        AppTestSupport.settle();

        RecyclerView exams = (RecyclerView) activity.findViewById(R.id.task_exm_listview);
        Map<String, String> states = new HashMap<>();
        // Rows are read through their view holders, which exist only for rows already laid out, so
        // every exam in the adapter must be on screen for this loop.
        for (int i = 0; i < exams.getAdapter().getItemCount(); i++) {
            View row = exams.findViewHolderForAdapterPosition(i).itemView;
            states.put(((TextView) row.findViewById(R.id.task_exm_list_item_name_tv)).getText().toString(),
                    ((TextView) row.findViewById(R.id.task_exm_list_item_progress_tv)).getText().toString());
        }
        // The expected states come from string resources rather than literal text; the map in each
        // message shows every row's state when a check fails.
        assertEquals(states.toString(), activity.getString(R.string.oem_state_in_progress), states.get("产品知识季度考试"));
        assertEquals(states.toString(), activity.getString(R.string.oem_state_not_start), states.get("合规知识测试"));
        assertEquals(states.toString(), activity.getString(R.string.exm_state_pass), states.get("入职考试"));

        Thread.sleep(900);
        // Position 0 is the exam whose id appears in the address checked below.
        AppTestSupport.tap(exams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_exm_list_item_layout));
        Intent exam = AppTestSupport.nextStarted(activity);
        assertEquals(AppWebViewActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getStringExtra("url"), exam.getStringExtra("url").contains("#/myExam/examTrans/ex-product-q1"));
    }
}
