/*
 * Checks the main screen's tabs and the screens they lead to, against a stub server with a test
 * user signed in and the returned user saved under CURRENTUSER in shared preferences. main opens
 * the main screen and, for a non-zero tab id, checks that radio button and waits for loading.
 * assertShows then looks for each expected text among the texts collected from a view tree, in any
 * order. Every tap follows a 900 ms pause, and the screen a tap starts is checked through its
 * intent, except the rank board, which is opened.
 */
package com.galmetra.android.defaults.task;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.WebModulesTest;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.map.ui.MapIndexActivity;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.tdlist.ui.TaskMainActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's task and study tabs, the home tab with its rank boards, and the to-do list and app square they lead to. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // signIn's result is stored as JSON under CURRENTUSER, and tearDown saves an empty string
        // there, so the user does not stay saved into the next test.
        TbcSharedpreferences.save("CURRENTUSER", new Gson().toJson(AppTestSupport.signIn("alice", "Alice@2024")));
    }

    @After
    public void tearDown() {
        TbcSharedpreferences.save("CURRENTUSER", "");
        server.stop();
    }

    private IndexActivity main(int tab) throws Exception {
        IndexActivity activity = AppTestSupport.mainScreen();
        // Zero means no radio button is checked, leaving the tab the main screen opens on, which
        // the home tab tests rely on.
        if (tab != 0) {
            ((RadioGroup) activity.findViewById(R.id.index_tab_radio_group)).check(tab);
            AppTestSupport.settle();
        }
        return activity;
    }

    /**
     * Only presence is checked, so extra texts and their order never fail the test; on failure the
     * message names the missing text and prints the whole list.
     */
    private static void assertShows(List<String> texts, String... shown) {
        for (String s : shown) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
    }

    @Test
    public void taskTabShowsACardPerTaskTypeAndOpensThem() throws Exception {
        IndexActivity activity = main(R.id.index_task_radio_btn);
        List<String> texts = AppTestSupport.texts(activity.findViewById(R.id.index_tabs_container));
        // The texts come from several task cards at once, including a 35% progress value, so each
        // card type must have loaded.
        assertShows(texts, "培训满意度调查", "产品知识闯关赛", "2024 销售新人成长地图", "35%", "销售沟通五步法", "产品知识季度考试");

        Thread.sleep(900);
        AppTestSupport.tap(activity.findViewById(R.id.task_map_more_btn));
        assertEquals(MapIndexActivity.class.getName(), AppTestSupport.nextStarted(activity).getComponent().getClassName());

        // An open survey not yet answered opens its page to be answered.
        android.support.v7.widget.RecyclerView surveys = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.task_survey_listview);
        Thread.sleep(900);
        // The first survey row's inner layout is tapped. The address it opens must carry both the
        // survey fragment and the ENTER step.
        AppTestSupport.tap(surveys.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_survey_list_item_layout));
        Intent survey = AppTestSupport.nextStarted(activity);
        assertEquals(AppWebViewActivity.class.getName(), survey.getComponent().getClassName());
        assertTrue(survey.getStringExtra("url"), survey.getStringExtra("url").contains("#/qsmInfo/"));
        assertTrue(survey.getStringExtra("url"), survey.getStringExtra("url").contains("/ENTER"));
    }

    @Test
    public void studyTabShowsItsSectionsAndOpensSearch() throws Exception {
        IndexActivity activity = main(R.id.index_study_radio_btn);
        List<String> texts = AppTestSupport.texts(activity.findViewById(R.id.index_tabs_container));
        assertShows(texts, "知识库", "客户投诉处理", "新员工成长专题", "产品价目表", "产品发布会");

        Thread.sleep(900);
        AppTestSupport.tap(activity.findViewById(R.id.res_search_ll));
        assertEquals(SearchMainActivity.class.getName(), AppTestSupport.nextStarted(activity).getComponent().getClassName());

        // A section's more row opens its module: the latest broadcasts open the live list.
        Thread.sleep(900);
        AppTestSupport.tap(activity.findViewById(R.id.res_index_latest_live_more));
        assertEquals(LiveMainActivity.class.getName(), AppTestSupport.nextStarted(activity).getComponent().getClassName());

        // A latest knowledge item opens its page, which the stand-in answers with that item.
        Thread.sleep(900);
        // find locates the title text view by its text, and its parent is tapped as the item's
        // row.
        AppTestSupport.tap((View) AppTestSupport.find(activity.findViewById(R.id.res_latest_km_data_rl), TextView.class, "产品价目表").getParent());
        Intent km = AppTestSupport.nextStarted(activity);
        assertEquals(AppWebViewActivity.class.getName(), km.getComponent().getClassName());
        // The page is fetched from the server directly and must show both the item's title and the
        // signed-in user's name.
        String page = WebModulesTest.fetch(km.getStringExtra("url"));
        assertTrue(page, page.contains("<h2>产品价目表</h2>") && page.contains("Alice Wang"));
    }

    @Test
    public void homeTabShowsAppsTasksAndHeadlines() throws Exception {
        IndexActivity activity = main(0);
        List<String> texts = AppTestSupport.texts(activity.findViewById(R.id.index_tabs_container));
        // One text is from the app shortcuts and one from the headlines, so both sections must
        // have loaded.
        assertShows(texts, "我的考试", "Demo Corp 第一季度销售冠军揭晓");
    }

    @Test
    public void aHomeRankRowOpensItsWholeBoard() throws Exception {
        IndexActivity activity = main(0);
        assertShows(AppTestSupport.texts(activity.findViewById(R.id.home_ranking_list_layout)), "学霸榜", "Carol Zhang");
        // open taps the board row and returns the rank screen it started as a running activity, so
        // its texts can be read.
        DisRankListActivity board = AppTestSupport.open(activity, activity.findViewById(R.id.home_super_scholar_list_layout), DisRankListActivity.class);
        List<String> texts = AppTestSupport.texts(board.getWindow().getDecorView());
        // indexOfSubList needs the nine texts back to back and in this order, so each rank, name
        // and score must appear as one sequence with nothing between them; scores show with one
        // decimal place.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList(
                "1", "Carol Zhang", "132.0", "2", "Alice Wang", "86.5", "3", "Bob Li", "40.0")) >= 0);
    }

    @Test
    public void toDoListShowsTheUsersTasks() throws Exception {
        // The to-do screen is built directly with an explicit intent rather than reached through a
        // tab.
        TaskMainActivity activity = Robolectric.buildActivity(TaskMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskMainActivity.class)).setup().get();
        AppTestSupport.settle();
        assertShows(AppTestSupport.texts(activity.getWindow().getDecorView()), "产品知识季度考试", "培训满意度调查");
    }

    @Test
    public void appSquareShowsEveryApp() throws Exception {
        AppSquareActivity activity = Robolectric.buildActivity(AppSquareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppSquareActivity.class)).setup().get();
        AppTestSupport.settle();
        // Texts from more than one area must appear, showing the square lists apps beyond the home
        // tab's shortcuts.
        assertShows(AppTestSupport.texts(activity.getWindow().getDecorView()), "我的考试", "知识库", "差旅报销");
    }
}
