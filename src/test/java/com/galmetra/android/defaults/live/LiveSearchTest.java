/*
 * Drives the live search screen under Robolectric against a StubServer with a signed-in user. A
 * keyword submitted with the IME search action fills the result list, and a keyword with no match
 * shows the no-result view. Both keywords become history tags, and tapping the older tag runs its
 * search again. The history is stored in preferences under a key ending in the user id, so
 * tearDown blanks that key to keep one test's keywords out of the next.
 */
package com.galmetra.android.defaults.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.ui.LiveSearchAcitivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.hsx.taggroup.TagCloudView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Live search (LiveSearchAcitivity): a keyword's results, kept as a history tag that searches again. */
@RunWith(RobolectricTestRunner.class)
public class LiveSearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        TbcSharedpreferences.save("live_search_history" + MainApplication.getUserId_2(), "");
        server.stop();
    }

    @Test
    public void keywordFindsBroadcastsAndBecomesAHistoryTag() throws Exception {
        LiveSearchAcitivity activity = Robolectric.buildActivity(LiveSearchAcitivity.class).setup().get();
        AppTestSupport.settle();
        EditText keyword = (EditText) activity.findViewById(R.id.live_search_keyword_edittext);
        keyword.requestFocus();
        // Sets the shadow activity's current focus to the box as well, so code that asks the
        // activity for its focused view finds the keyword field.
        org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(keyword);
        keyword.setText("产品知识");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.settle();
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.live_results_list_view);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Two broadcasts match the first keyword in the StubServer data, and the list must be
        // visible to hold them.
        assertEquals(2, results.getAdapter().getItemCount());

        keyword.setText("没有这个");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_search_noresult).getVisibility());

        // The history tags are only checked after the keyword box is tapped again.
        AppTestSupport.tap(activity.findViewById(R.id.live_search_keyword_edittext));
        TagCloudView tags = (TagCloudView) activity.findViewById(R.id.live_search_history_tag);
        // Two searches give two tags. Child 1 is the first keyword, as the next assertions prove,
        // so the newer keyword comes first.
        assertEquals(2, tags.getChildCount());
        AppTestSupport.tap(tags.getChildAt(1));
        AppTestSupport.settle();
        // Tapping the tag puts its word back into the box and shows the same two results again.
        assertEquals("产品知识", keyword.getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.live_results_list_view)).getAdapter().getItemCount());
    }
}
