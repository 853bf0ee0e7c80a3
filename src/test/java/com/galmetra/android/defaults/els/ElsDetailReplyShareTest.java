/*
 * Robolectric tests of the course detail screen's comment replies and of the reply detail page.
 * They also cover the more menu's share action and the web pages that chapters and micro courses
 * load. A stub server starts before each test and stops after it, and each test signs in on its
 * own. Opening screens and tapping go through the ElsExamTest and ElsDetailTest helpers, with
 * settle waiting for server round trips. Several tests open the detail a second time, to check
 * that a change was stored on the server and not only drawn. Private helpers map a data index past
 * the list's header views to a row view or a comment item, and read a screen's web view through
 * reflection.
 */
package com.galmetra.android.defaults.els;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.view.DetailCommentListView;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailChapterFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDiscussDetailActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsMicroActivity;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import org.robolectric.shadows.ShadowWebView;
import android.app.Activity;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: replying to a course comment and sharing the course from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailReplyShareTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(ListView list, int index) {
        // Scrolls the position into view and idles the looper so the list lays it out, then takes
        // the child at its offset from the first visible position. For example, with one header,
        // index 1 and first visible position 2, this gives position 2 and child 0. If no child is
        // attached there, the adapter builds a detached view for that position instead.
        int position = list.getHeaderViewsCount() + index;
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }

    private static ElsCourseCommentReply comment(ListView list, int index) {
        // Reads the comment object through the adapter, past the headers, so later checks see the
        // reply list held in the data.
        return (ElsCourseCommentReply) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
    }

    @Test
    public void replyToAnotherUsersCommentReachesTheServerAndShows() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsDetailNewActivity activity = ElsExamTest.openDetail("c-sales-101");
        ElsDetailTest.openComments(activity);
        ListView list = (ListView) activity.findViewById(R.id.els_detail_comment_listView);
        // The course starts with two comments.
        assertEquals(2, ElsIndexTest.waitRows(list, 2));
        // Row 1 is carol's comment with one reply; alice's tap on its menu goes straight to reply mode.
        assertEquals("d-1", comment(list, 1).getDiscussId());
        // On another user's comment, the menu image puts the input box into reply mode, which its
        // tag shows; on the user's own comment, the same image opens a menu dialog, as
        // ElsDetailTest shows.
        ElsExamTest.tap(row(list, 1).findViewById(R.id.els_detail_discuss_item_comment_img));
        EditText edit = (EditText) activity.findViewById(R.id.els_detail_comments_et);
        assertEquals("reply", edit.getTag());
        edit.setText("第三步我也在用");
        ElsExamTest.tap(activity.findViewById(R.id.els_detail_comment_send_btn));
        AppTestSupport.settle();
        // The new reply is added to the comment's own reply list, which now has two entries, and
        // the reply list under the row is shown.
        assertEquals(2, comment(list, 1).getDiscussList().size());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.els_detail_discuss_item_comment_list).getVisibility());
        // After the send, the box is back in public mode.
        assertEquals("public", edit.getTag());

        // The server holds it: the screen opened again lists both replies under carol's comment.
        ElsDetailNewActivity again = ElsExamTest.openDetail("c-sales-101");
        ListView list2 = (ListView) again.findViewById(R.id.els_detail_comment_listView);
        assertEquals(2, ElsIndexTest.waitRows(list2, 2));
        assertEquals(2, comment(list2, 1).getDiscussList().size());
        // A stored reply's id path is its parent comment's id, then a comma, then its own id: here
        // "d-1," followed by the reply's id.
        assertEquals("d-1," + comment(list2, 1).getDiscussList().get(1).getDiscussId(),
                comment(list2, 1).getDiscussList().get(1).getIdPath());
    }

    /** Keyboard open on the comment box, alice taps carol's menu: it stays open and her text goes to carol as a reply. */
    @Test
    public void replyChosenWhileTheKeyboardIsOpenIsSentAsAReply() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsDetailNewActivity activity = ElsExamTest.openDetail("c-sales-101");
        ElsDetailTest.openComments(activity);
        ListView list = (ListView) activity.findViewById(R.id.els_detail_comment_listView);
        assertEquals(2, ElsIndexTest.waitRows(list, 2));
        // Robolectric's window does not shrink under the keyboard; here, as on a phone, the keyboard takes its lower half.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Display screen = ShadowDisplay.getDefaultDisplay();
        // The full height is taken once, before any change, so hiding the keyboard can restore it.
        int height = screen.getHeight();
        // Runs on each show and hide of the keyboard. It halves the display height when the
        // keyboard is shown and restores it when hidden, then requests a layout so the screen
        // reacts as it would to a resized window.
        shadowOf(imm).setSoftInputVisibilityHandler(shown -> {
            shadowOf(screen).setHeight(shown ? height / 2 : height);
            activity.getWindow().getDecorView().requestLayout();
        });
        EditText edit = (EditText) activity.findViewById(R.id.els_detail_comments_et);
        long t = SystemClock.uptimeMillis(); // a finger's tap on the box opens the keyboard
        // A down event and an up event 50 ms later, both at (10, 10), are dispatched, the way a
        // finger's tap reaches the box.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The reply is chosen while the keyboard is still up.
        ElsExamTest.tap(row(list, 1).findViewById(R.id.els_detail_discuss_item_comment_img));
        assertEquals("reply", edit.getTag());
        assertTrue("the keyboard closed", shadowOf(imm).isSoftInputVisible());
        edit.setText("第三步我也在用");
        ElsExamTest.tap(activity.findViewById(R.id.els_detail_comment_send_btn));
        AppTestSupport.settle();
        // The text was sent as a reply: the comment's reply list grew from one entry to two.
        assertEquals(2, comment(list, 1).getDiscussList().size());
    }

    /** Replies to a comment from its row's menu, as the user does on the comment tab. */
    private static void reply(ElsDetailNewActivity activity, ListView list, int index, String text) throws Exception {
        // Settles after each send, so two calls in a row add two replies in that order.
        ElsExamTest.tap(row(list, index).findViewById(R.id.els_detail_discuss_item_comment_img));
        ((EditText) activity.findViewById(R.id.els_detail_comments_et)).setText(text);
        ElsExamTest.tap(activity.findViewById(R.id.els_detail_comment_send_btn));
        AppTestSupport.settle();
    }

    @Test
    public void aCommentWithMoreThanTwoRepliesOpensItsDetailWhereRepliesAreAddedAndDeleted() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsDetailNewActivity activity = ElsExamTest.openDetail("c-sales-101");
        ElsDetailTest.openComments(activity);
        ListView list = (ListView) activity.findViewById(R.id.els_detail_comment_listView);
        assertEquals(2, ElsIndexTest.waitRows(list, 2));
        // With only one reply, the link to the comment's detail page is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.els_discuss_to_detail_layout).getVisibility());
        reply(activity, list, 1, "第一条回复");
        reply(activity, list, 1, "第二条回复");
        // One existing reply plus two new ones makes three, which is more than two, so the link is
        // then tapped.
        assertEquals(3, comment(list, 1).getDiscussList().size());
        ElsExamTest.tap(row(list, 1).findViewById(R.id.els_discuss_to_detail_layout));
        Intent intent = AppTestSupport.nextStarted(activity);
        ElsDiscussDetailActivity detail = Robolectric.buildActivity(ElsDiscussDetailActivity.class, intent).setup().get();

        // The detail page's box and send button are found by type under the content view.
        AppTestSupport.find(detail.findViewById(android.R.id.content), EditText.class, null).setText("详情页里的回复");
        ElsExamTest.tap(AppTestSupport.find(detail.findViewById(android.R.id.content), android.widget.Button.class, null));
        AppTestSupport.settle();
        DetailCommentListView replies = (DetailCommentListView) detail.findViewById(R.id.els_detail_discuss_detail_item_comment_list);
        // Four reply rows: the three from the list page plus the one sent here.
        assertEquals(4, replies.getChildCount());
        // Alice's own reply (the first she wrote) is deleted after a confirmation; the comment list is told to reload.
        ElsExamTest.tap(replies.getChildAt(1).findViewById(R.id.contentlv));
        ElsExamTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.els_detail_delete_dialog_text));
        AppTestSupport.settle();
        assertEquals(3, replies.getChildCount());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        ElsDetailNewActivity again = ElsExamTest.openDetail("c-sales-101");
        ListView list2 = (ListView) again.findViewById(R.id.els_detail_comment_listView);
        assertEquals(2, ElsIndexTest.waitRows(list2, 2));
        // Reopened, the comment shows three replies: the four that existed minus the one deleted
        // on the detail page.
        assertEquals(3, comment(list2, 1).getDiscussList().size());
    }

    @Test
    public void moreMenuSharesTheCourseToTheColleagueCircle() throws Exception {
        // The more menu hides its WeChat entries; the colleague circle, open in the corp's cloud setting, is the share left.
        AppTestSupport.signIn("carol", "Carol@2024");
        // The corp's cloud setting is loaded from the server and saved locally before the detail
        // screen is built, so the menu built later reads it.
        WelcomeLocalDataSource.saveCloudSetting(AppTestSupport.await(ServiceManager.getService(UcService.class)
                .loadCloudSetting("1.0", "android").compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError())));
        ElsDetailNewActivity activity = ElsExamTest.openDetail("c-sales-101");
        ElsExamTest.tap(activity.findViewById(R.id.els_detail_menu_btn));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.els_share_dialog_wx_friend).getVisibility());
        ElsExamTest.tap(menu.findViewById(R.id.els_share_dialog_ts_circle));
        Intent intent = AppTestSupport.nextStarted(activity);
        assertEquals(DisColleagueSendShareActivity.class.getName(), intent.getComponent().getClassName());
        // The share details travel as a serializable extra; the url is only checked to contain the
        // course id.
        ColleagueShare share = (ColleagueShare) intent.getSerializableExtra("shareKmDetail");
        assertEquals("c-sales-101", share.getResourceId());
        assertEquals("els", share.getResourceType());
        assertEquals("销售沟通五步法", share.getShareTitle());
        assertTrue(share.getShareUrl(), share.getShareUrl().contains("c-sales-101"));
    }

    /** The page the activity's web view (field mWebView) loaded, and its JS bridge. */
    private static ShadowWebView web(Activity activity) throws Exception {
        // getDeclaredField looks only at the activity's runtime class, not its superclasses, and
        // throws NoSuchFieldException if that class declares no mWebView; setAccessible lets a
        // private field be read.
        java.lang.reflect.Field f = activity.getClass().getDeclaredField("mWebView");
        f.setAccessible(true);
        // The X5WebView's view is cast to the platform WebView, so Robolectric's ShadowWebView can
        // report the last loaded url and the registered JavaScript interfaces.
        return shadowOf((android.webkit.WebView) ((X5WebView) f.get(activity)).getView());
    }

    @Test
    public void chapterAndMicroPagesLoadFromTheServerHostAndExitThroughTheBridge() throws Exception {
        AppTestSupport.signIn("carol", "Carol@2024");
        ElsCourseInfo info = ElsDetailTest.course("c-sales-101");
        ElsChapterWebActivity chapter = Robolectric.buildActivity(ElsChapterWebActivity.class,
                new Intent().putExtra("ELS", info)).setup().get();
        ShadowWebView page = web(chapter);
        // The expected chapter url starts with the host, path and corp code. Then come the session
        // id and a fragment that names the course, its study step and its course standard.
        String base = "http://" + AppEnvConstants.host + "/wx/html/front/index.do?corp_code=" + MainApplication.getCorpCode();
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(base));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("&eln_session_id=" + MainApplication.getSessionId()));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith(
                "#/myCourse/c-sales-101/COURSE_COURSE_STUDY/" + info.getCourseStandard()));
        ((ShareJsInterface) page.getJavascriptInterface("mobile_android")).cloudStudyExitH5Course();
        // The bridge call finishes the screen with result code 511.
        assertTrue(chapter.isFinishing());
        assertEquals(511, shadowOf(chapter).getResultCode());

        // The micro screen is built directly from extras keyed by the chapter fragment's
        // constants, with resource type EXAM.
        ElsMicroActivity micro = Robolectric.buildActivity(ElsMicroActivity.class, new Intent()
                .putExtra(ElsDetailChapterFragment.RESOURCE_TITLE, "第一节")
                .putExtra(ElsDetailChapterFragment.COURSE_ID, "c-sales-101")
                .putExtra(ElsDetailChapterFragment.SCO_ID, "c-sales-101-sco1")
                .putExtra(ElsDetailChapterFragment.CREATE_CORPCODE, MainApplication.getCorpCode())
                .putExtra(ElsDetailChapterFragment.RESOURCE_TYPE, "EXAM")
                .putExtra(ElsDetailChapterFragment.LAUNCHFILE_ID, "c-sales-101-sco1")).setup().get();
        page = web(micro);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("http://" + AppEnvConstants.host
                + "/wx/html/front/microCourse.do?eln_session_id=" + MainApplication.getSessionId()));
        // For an EXAM resource, the fragment path holds tiny_exam, then the course id, the sco id,
        // the launch file id and the corp code. Here the sco id and the launch file id share a
        // value, so the two middle segments match.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("&courseId=c-sales-101#mobileMicroCourse"
                + "/answerIndex/tiny_exam/c-sales-101/c-sales-101-sco1/c-sales-101-sco1/" + MainApplication.getCorpCode()));
        ((ShareJsInterface) page.getJavascriptInterface("mobile_android")).cloudStudyExitH5Course();
        assertTrue(micro.isFinishing());
        assertEquals(511, shadowOf(micro).getResultCode());
    }
}
