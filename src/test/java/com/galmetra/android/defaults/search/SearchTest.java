/*
 * Robolectric tests for the combined search screen and its five view-more screens (questions,
 * courses, knowledge, micro-courses and subjects). On the combined screen, the keyword is typed
 * into the screen's EditText and the "搜索" text is tapped; results are then read from a
 * RecyclerView by scrolling to each position in turn so that every row gets bound. View-more
 * screens are built directly with a "keyWord" extra. Their TbcListView loads pages in the
 * background, so waitRows polls until enough rows arrive. Taps go through performItemClick with
 * the header offset, and each test checks the started intent's target class and extras.
 */
package com.galmetra.android.defaults.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreCourseActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreKnowledgeActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreMicroCourseActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreQuestionActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreSubjectActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the combined search and its view-more screens, each paging its results and opening a tapped item. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        // A static field, so it outlives any single activity and is set again before every test.
        HomeFragment.checkIsZoDZCorp = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SearchMainActivity search(String keyword) throws Exception {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        // find with a null text matches by type alone, here the keyword field.
        AppTestSupport.find(root, EditText.class, null).setText(keyword);
        AppTestSupport.tap(AppTestSupport.find(root, TextView.class, "搜索"));
        AppTestSupport.settle();
        return activity;
    }

    /** The result list's row at that position, scrolled into the list's view as a user scrolls to it. */
    private static View shownRow(RecyclerView list, int position) throws InterruptedException {
        // scrollToPosition only requests a scroll; idling the main looper runs the layout that
        // binds the row. If the holder is still missing, settle waits longer, and if it is missing
        // after both, the test fails naming the row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            AppTestSupport.settle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown after scrolling to it");
        }
        return holder.itemView;
    }

    /** The visible texts of the result list's rows, read row by row while scrolling down the list, as a user reads it. */
    private static List<String> resultTexts(Activity activity) throws InterruptedException {
        RecyclerView list = AppTestSupport.find(activity.getWindow().getDecorView(), RecyclerView.class, null);
        List<String> out = new ArrayList<>();
        // Each position from 0 to itemCount - 1 is scrolled into view, so rows below the first
        // screen are bound and read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(AppTestSupport.texts(shownRow(list, i)));
        }
        return out;
    }

    /** The row of the result list that shows the text, scrolled to as a user does. */
    private static View row(Activity activity, String text) throws InterruptedException {
        RecyclerView list = AppTestSupport.find(activity.getWindow().getDecorView(), RecyclerView.class, null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = shownRow(list, i);
            if (AppTestSupport.texts(row).contains(text)) {
                return row;
            }
        }
        // The failure message lists every row's text so a missing or renamed item is easy to see.
        throw new AssertionError(text + " not in " + resultTexts(activity));
    }

    private static int waitRows(TbcListView list, int n) throws InterruptedException {
        // At most 300 rounds, each running 20 ms of looper time and sleeping 20 ms of real time so
        // the loader threads can deliver. Rows exclude headers and footers, and a missing adapter
        // counts as 0. Even once n rows exist, the loop keeps going until at least the 12th round
        // (i > 10): if ten rows arrive in round 3, it returns 10 only at round 12. Any extra rows
        // that arrive in that window are included in the count. After the last round it returns
        // whatever count there is, so assertEquals reports the actual number.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
            if (rows >= n && i > 10) {
                return rows;
            }
            Thread.sleep(20);
        }
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static <A extends Activity> A viewMore(Class<A> screen, String keyword) {
        // Each view-more screen reads its keyword from the "keyWord" extra, the same extra the
        // combined screen's more row sends.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("keyWord", keyword)).setup().get();
    }

    /** Taps the list's index-th item (after its header rows) and returns what that opens. */
    private static Intent tap(Activity activity, int index) throws InterruptedException {
        TbcListView list = (TbcListView) activity.findViewById(R.id.search_main_view_more_list_view);
        // Header rows come before the items, so with one header, item index 1 is list position 2.
        int position = list.getHeaderViewsCount() + index;
        // getView builds a fresh row for the click, because the list may not have laid that
        // position out; the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppTestSupport.nextStarted(activity);
    }

    @Test
    public void keywordShowsEachTypeAndOpensACourseAndTheMoreQuestions() throws Exception {
        SearchMainActivity activity = search("销售");
        List<String> texts = resultTexts(activity);
        // The expected titles cover the course, audio and question results for the keyword.
        for (String shown : new String[]{"销售沟通五步法", "大客户销售策略", "电话销售话术", "销售经验谈（音频）",
                "新客户第一次拜访，销售开场白怎么说？", "电话销售每天打多少个电话合适？"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Three of the questions, then a row that opens them all; three courses make no such row.
        assertFalse(texts.contains("大客户销售的决策链怎么梳理？"));
        // Exactly one "more" row exists: the questions get one, and three courses do not.
        assertEquals(1, texts.stream().filter(activity.getString(R.string.home_task_scan_more)::equals).count());

        // row scrolls to the course and taps it; the course detail screen receives the course id
        // in the "courseId" extra.
        AppTestSupport.tap(row(activity, "大客户销售策略"));
        Intent course = AppTestSupport.nextStarted(activity);
        assertEquals(ElsDetailNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c-sales-advanced", course.getStringExtra("courseId"));

        AppTestSupport.tap(row(activity, activity.getString(R.string.home_task_scan_more)));
        Intent more = AppTestSupport.nextStarted(activity);
        assertEquals(SearchMainViewMoreQuestionActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("销售", more.getStringExtra("keyWord"));
    }

    @Test
    public void aKeywordNothingHoldsShowsTheEmptyNotice() throws Exception {
        SearchMainActivity activity = search("区块链");
        assertTrue(AppTestSupport.texts(activity.getWindow().getDecorView()).contains("没有找到相关内容"));
    }

    @Test
    public void moreQuestionsPageByTenAndOpenTheTappedOne() throws Exception {
        SearchMainViewMoreQuestionActivity activity = viewMore(SearchMainViewMoreQuestionActivity.class, "销售");
        TbcListView list = (TbcListView) activity.findViewById(R.id.search_main_view_more_list_view);
        // The first page holds ten questions.
        assertEquals(10, waitRows(list, 10));
        // the footer shows once the list is scrolled to its end
        list.setSelection(list.getCount() - 1);
        AppTestSupport.settle();
        // Tapping the footer loads the next page. A total of 12 means the second page brought two,
        // and position headers + 11 is the twelfth item, the last one on that page.
        AppTestSupport.tap(list.footerView);
        assertEquals(12, waitRows(list, 12));
        assertEquals("新人销售提成怎么计算？", ((QuestionVO) list.getItemAtPosition(list.getHeaderViewsCount() + 11)).getTitle());

        // Index 1 is the second question; its id q-2 appears in the web page's URL, and appCode
        // tells the web screen which module it is.
        Intent question = tap(activity, 1);
        assertEquals(AppWebViewActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getStringExtra("url"), question.getStringExtra("url").contains("q-2"));
        assertEquals("qa_wenda", question.getStringExtra("appCode"));
    }

    @Test
    public void moreCoursesKnowledgeMicroCoursesAndSubjectsOpenTheirItem() throws Exception {
        // Each expected count is what the stub server holds for that screen's keyword; waiting for
        // it first keeps tap from reading an unloaded list.
        SearchMainViewMoreCourseActivity courses = viewMore(SearchMainViewMoreCourseActivity.class, "产品");
        assertEquals(2, waitRows((TbcListView) courses.findViewById(R.id.search_main_view_more_list_view), 2));
        Intent course = tap(courses, 0);
        assertEquals(ElsDetailNewActivity.class.getName(), course.getComponent().getClassName());

        SearchMainViewMoreKnowledgeActivity knowledge = viewMore(SearchMainViewMoreKnowledgeActivity.class, "产品");
        assertEquals(2, waitRows((TbcListView) knowledge.findViewById(R.id.search_main_view_more_list_view), 2));
        Intent km = tap(knowledge, 0);
        assertEquals(AppWebViewActivity.class.getName(), km.getComponent().getClassName());
        assertTrue(km.getStringExtra("url"), km.getStringExtra("url").contains("km-pricing"));

        SearchMainViewMoreMicroCourseActivity micro = viewMore(SearchMainViewMoreMicroCourseActivity.class, "微课");
        assertEquals(1, waitRows((TbcListView) micro.findViewById(R.id.search_main_view_more_list_view), 1));
        Intent tmc = tap(micro, 0);
        assertEquals(TmcCourseSummaryActivity.class.getName(), tmc.getComponent().getClassName());
        assertEquals("tmc-onboarding", tmc.getStringExtra("courseId"));

        SearchMainViewMoreSubjectActivity subjects = viewMore(SearchMainViewMoreSubjectActivity.class, "专题");
        assertEquals(1, waitRows((TbcListView) subjects.findViewById(R.id.search_main_view_more_list_view), 1));
        Intent subject = tap(subjects, 0);
        assertEquals(AppWebViewActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(subject.getStringExtra("url"), subject.getStringExtra("url").contains("sub-newhire"));
    }
}
