/*
 * Checks where to-do items lead. setUp starts the server, signs in and builds the to-do screen;
 * tap finds an item by task name, clicks it and returns the intent it started. Each test checks
 * the target screen and the extras the item passed to it.
 */
package com.galmetra.android.defaults.tdlist;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.ui.TaskMainActivity;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The to-do list: a tap on an item opens its micro course, its course or its exam page. */
@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {

    private StubServer server;
    private TaskMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        activity = Robolectric.buildActivity(TaskMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskMainActivity.class)).setup().get();
        AppTestSupport.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent tap(String taskName) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.task_main_listview);
        ListAdapter adapter = list.getAdapter();
        int position = 0;
        // Walks the adapter from position 0 until an item is a TodayTaskInfo with this name; rows
        // of any other type, or with another name, are passed over.
        while (!(adapter.getItem(position) instanceof TodayTaskInfo && taskName.equals(((TodayTaskInfo) adapter.getItem(position)).getTaskName()))) {
            position++;
        }
        Thread.sleep(900);
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted; the position is also passed as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        return AppTestSupport.nextStarted(activity);
    }

    @Test
    public void aMicroCourseOpensItsTasks() throws Exception {
        Intent intent = tap("七天入职微课");
        assertEquals(TmcCourseMultitaskAndDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The micro course arrives as a serializable extra holding three course items, the first
        // of them already complete.
        TimeMicroCourse course = (TimeMicroCourse) intent.getSerializableExtra("TimeMicroCourse");
        assertEquals(3, course.getCourseItems().size());
        assertTrue(course.getCourseItems().get(0).isComplete());
    }

    @Test
    public void aCourseOpensItsDetailAndAnExamItsPage() throws Exception {
        Intent course = tap("销售沟通五步法");
        assertEquals(ElsDetailNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c-sales-101", course.getStringExtra("courseId"));

        // The second tap runs on the same screen after nextStarted has taken the first intent, so
        // each tap's intent is read separately.
        Intent exam = tap("产品知识季度考试");
        assertEquals(AppWebViewActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getStringExtra("url"), exam.getStringExtra("url").contains("#/myExam/examTrans/ex-product-q1"));
    }
}
