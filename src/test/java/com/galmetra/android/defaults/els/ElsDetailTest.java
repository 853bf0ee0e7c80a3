/*
 * Robolectric tests of the course detail screen: choosing a course and seeing its study tab,
 * posting and deleting a comment, and paging through comments. Each test starts a stub server,
 * signs in a user and opens the detail through ElsExamTest.openDetail. The static helpers course
 * and openComments are also used by ElsDetailReplyShareTest. Server state is read back through the
 * same ElsService the app calls, so the checks cover what was stored and not only what the screen
 * shows.
 */
package com.galmetra.android.defaults.els;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the course detail: choosing the course, its steps and chapters, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The course as the server now holds it for the signed-in user. */
    static ElsCourseInfo course(String courseId) throws Exception {
        // Calls the app's own ElsService through ServiceManager, composed with the same schedulers
        // and error handling the app uses, and waits for the result with AppTestSupport.await.
        return AppTestSupport.await(ServiceManager.getService(ElsService.class).getCourseByIdForApp(courseId)
                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError()));
    }

    private static int discussions(String courseId) throws Exception {
        // The comment count the server reports for the course, used to check that a post or a
        // delete reached the server.
        return course(courseId).getCommentCount();
    }

    /** Opens the detail's comment tab, as the user does to read and write comments, and waits for its page to turn. */
    static void openComments(ElsDetailNewActivity activity) throws InterruptedException {
        ElsExamTest.tap(activity.findViewById(R.id.els_detail_discuss_layout));
        // Waits for the pager's slide to the comment page, so the list is laid out before its rows
        // are read.
        ElsExamTest.pageTurned(activity);
    }

    @Test
    public void choosingACourseOpensItsFirstStepAndChapters() throws Exception {
        AppTestSupport.signIn("carol", "Carol@2024");
        ElsDetailNewActivity activity = ElsExamTest.openDetail("c-sales-101");
        View action = activity.findViewById(R.id.els_detail_action_btn);
        // Before the course is chosen, the mask over the action button is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.els_detail_action_btn_mask_layout).getVisibility());
        ElsExamTest.tap(action);
        AppTestSupport.settle();
        // Choosing the course sets its status on the server to "SELECTED".
        assertEquals("SELECTED", course("c-sales-101").getCourseStatus());
        // The study tab: the four steps, the pretest to do first, and the two chapters.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.els_detail_study_pretest_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.els_detail_study_posttest_layout).getVisibility());
        ExpandableListView chapters = (ExpandableListView) activity.findViewById(R.id.els_detail_study_course_study_chapter_expandable_list);
        // Two chapter groups, the second of which holds two items.
        assertEquals(2, chapters.getExpandableListAdapter().getGroupCount());
        assertEquals(2, chapters.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void commentIsPostedListedAndDeletedByItsAuthor() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsDetailNewActivity activity = ElsExamTest.openDetail("c-sales-101");
        openComments(activity);
        ListView list = (ListView) activity.findViewById(R.id.els_detail_comment_listView);
        assertEquals(2, ElsIndexTest.waitRows(list, 2));

        EditText edit = (EditText) activity.findViewById(R.id.els_detail_comments_et);
        edit.setText("第五步的话术很好用");
        ElsExamTest.tap(activity.findViewById(R.id.els_detail_comment_send_btn));
        AppTestSupport.settle();
        // Two comments before the post, three after it, as counted by the server.
        assertEquals(3, discussions("c-sales-101"));
        assertEquals(3, ElsIndexTest.waitRows(list, 3));

        // The author's menu on the new (first) comment deletes it after a confirmation.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling to the top, the first data row's child index is the header count minus
        // the first visible position. For example, one header with first visible position 0 gives
        // child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        ElsExamTest.tap(row.findViewById(R.id.els_detail_discuss_item_comment_img));
        Dialog menu = ShadowDialog.getLatestDialog();
        // For the author, the menu image opens a menu dialog, and its delete button opens a second
        // dialog, so the latest dialog is fetched again for the confirmation.
        ElsExamTest.tap(menu.findViewById(R.id.els_comment_menu_delete_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ElsExamTest.tap(confirm.findViewById(R.id.els_detail_delete_dialog_text));
        AppTestSupport.settle();
        // The server's count is back to two, and the list shows two rows again.
        assertEquals(2, discussions("c-sales-101"));
        assertEquals(2, ElsIndexTest.waitRows(list, 2));
    }

    @Test
    public void commentsComeTenAPageNewestFirst() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsDetailNewActivity activity = ElsExamTest.openDetail("c-product-2024");
        openComments(activity);
        ElsTbcListView list = (ElsTbcListView) activity.findViewById(R.id.els_detail_comment_listView);
        // The first page holds ten rows, with d-s3 at the top.
        assertEquals(10, ElsIndexTest.waitRows(list, 10));
        assertEquals("d-s3", ((ElsCourseCommentReply) list.getItemAtPosition(list.getHeaderViewsCount())).getDiscussId());
        list.setSelection(list.getCount() - 1); // scrolled down to the "load more" footer
        // The footer is reached through ElsTbcListView's footerView field and tapped directly.
        AppTestSupport.tap(list.footerView);
        // Loading more appends the two remaining comments, making 12; data index 11 is the last
        // one.
        assertEquals(12, ElsIndexTest.waitRows(list, 12));
        assertEquals("d-s14", ((ElsCourseCommentReply) list.getItemAtPosition(list.getHeaderViewsCount() + 11)).getDiscussId());
    }
}
