/*
 * Robolectric tests for the audio search screen, reached the way a user reaches it: the index
 * screen is built, its right button is tapped, and the intent it starts is used to build the
 * search screen. Each test starts with a stub server, a signed-in user and an empty stored search
 * history. tearDown empties the history again, releases the player and clears the request base URL
 * so the next test inherits none of them. Searches go through the keyboard's search action on the
 * keyword field. Results and history are read after laying the list out on a tall surface, and the
 * history is also checked as the JSON list stored under one preference key.
 */
package com.galmetra.android.defaults.qtk;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.ui.QtkIndexActivity;
import com.galmetra.android.defaults.qtk.ui.QtkSearchActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio search: albums found by a keyword, the search history kept on the device, no result. */
@RunWith(RobolectricTestRunner.class)
public class QtkSearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Points the album requests at the stub server's host so searches return its canned
        // albums; tearDown sets it back to null.
        CommonRequest.baseUrl = "http://" + AppEnvConstants.host + "/xm/";
        AppTestSupport.signIn("alice", "Alice@2024");
        // History starts empty, so each test's expected list depends only on its own searches.
        TbcSharedpreferences.save("search_history_qtk", "");
    }

    @After
    public void tearDown() {
        TbcSharedpreferences.save("search_history_qtk", "");
        // The player manager is one instance per application; releasing it keeps one test's player
        // from carrying into the next.
        XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).release();
        CommonRequest.baseUrl = null;
        server.stop();
    }

    private QtkSearchActivity open() throws Exception {
        // Building the index screen first means the search screen gets exactly the intent the app
        // sends, extras included.
        QtkIndexActivity index = Robolectric.buildActivity(QtkIndexActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        AppTestSupport.tap(index.findViewById(R.id.right_btn));
        Intent intent = AppTestSupport.nextStarted(index);
        QtkSearchActivity activity = Robolectric.buildActivity(QtkSearchActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    /**
     * What a user does: taps the field (it takes focus), types, presses the keyboard's search key. Robolectric's
     * activity keeps its own current focus, so the tap's focus is told to it as well.
     */
    private static void search(QtkSearchActivity activity, String keyword) throws Exception {
        EditText field = (EditText) activity.findViewById(R.id.qtk_search_keyword_edittext);
        // Fails at once if the field cannot take focus, instead of failing later on a search that
        // never ran.
        assertTrue(field.requestFocus());
        shadowOf(activity).setCurrentFocus(field);
        field.setText(keyword);
        // IME_ACTION_SEARCH is the action the keyboard's search key sends; settle then lets the
        // request and the screen's update finish.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.settle();
    }

    /** A list's rows as a tall screen shows them all (the placeholder layout gives lists little room). */
    static List<String> rows(View list) {
        // Exact measure and layout at 480 by 3000 make the list create a row for every item; with
        // the test layout's small height, only the first few rows would exist and texts would miss
        // the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return AppTestSupport.texts(list);
    }

    private static List<String> history(QtkSearchActivity activity) {
        return rows(activity.findViewById(R.id.qtk_search_history_listview));
    }

    @Test
    public void searchShowsAlbumsKeepsHistoryAndOpensOne() throws Exception {
        QtkSearchActivity activity = open();
        search(activity, "沟通");
        View results = activity.findViewById(R.id.qtk_search_recycler_view);
        assertEquals(View.VISIBLE, results.getVisibility());
        // While results are shown, the history and hot-words area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.qtk_history_hot_layout).getVisibility());
        List<String> texts = rows(results);
        assertTrue(texts.toString(), texts.contains("职场沟通 30 讲"));
        // Titles that do not contain the keyword must not appear among the results.
        assertTrue(texts.toString(), !texts.contains("时间管理入门") && !texts.contains("健康办公指南"));

        // Tapping the first result row should open the album detail screen with that album's id in
        // the album_id extra.
        AppTestSupport.tap(((android.support.v7.widget.RecyclerView) results).getChildAt(0));
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(QtkAlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("album_id"));

        // the keyword is kept: the next search screen lists it
        assertTrue(history(open()).contains("沟通"));
    }

    @Test
    public void historyMovesRepeatsToTopAndKeepsTen() throws Exception {
        QtkSearchActivity activity = open();
        // Eleven distinct searches, one more than the ten entries the history keeps.
        for (int i = 1; i <= 11; i++) {
            search(activity, "词" + i);
        }
        // After the eleven searches the list is 词11 down to 词2, newest first, and 词1 has been
        // dropped. Searching 词5 again removes its old entry and puts it on top, so the list stays
        // at ten: [词5, 词11, 词10, 词9, 词8, 词7, 词6, 词4, 词3, 词2].
        search(activity, "词5");
        // The stored JSON is read with Gson so the exact order is checked, not only what the
        // screen shows.
        List<String> kept = new com.google.gson.Gson().fromJson(TbcSharedpreferences.get("search_history_qtk", ""),
                new com.google.gson.reflect.TypeToken<List<String>>() { }.getType());
        assertEquals("[词5, 词11, 词10, 词9, 词8, 词7, 词6, 词4, 词3, 词2]", kept.toString());

        // Clearing stores an empty JSON array "[]", which differs from the empty string that setUp
        // writes.
        AppTestSupport.tap(activity.findViewById(R.id.qtk_search_history_clear_item_layout));
        assertEquals("[]", TbcSharedpreferences.get("search_history_qtk", ""));
    }

    @Test
    public void blankKeywordAndNoMatch() throws Exception {
        QtkSearchActivity activity = open();
        // A keyword of spaces only counts as blank: a toast appears and the stored history stays
        // the empty string.
        search(activity, "   ");
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", TbcSharedpreferences.get("search_history_qtk", ""));

        // A keyword that matches no album shows the no-result layout in place of the list.
        search(activity, "量子力学");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qtk_search_no_result_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.qtk_search_recycler_view).getVisibility());
        // typing again brings back the history, filtered by the text
        ((EditText) activity.findViewById(R.id.qtk_search_keyword_edittext)).setText("量子");
        // Changing the text without pressing search shows the history again; "量子" still matches
        // "量子力学", which shows that a search with no results is still stored in history.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qtk_history_hot_layout).getVisibility());
        assertTrue(history(activity).toString(), history(activity).contains("量子力学"));
    }
}
