/*
 * Tests the JavaScript bridge a web page uses to share itself. setUp signs in through the main
 * screen, opens the knowledge base from the study tab's apps, builds the web screen from the
 * intent that tap starts, and takes the bridge object registered under "mobile_android". The tests
 * cover three paths: socializeShare opens a share-sheet alert; shareToOther opens an
 * ElsShareDialog whose circle item either opens the composer or shows a toast, depending on the
 * stored colleague-circle setting; and shareToDisWorkCircle starts the composer directly. Posts
 * that reach the server are read from the stub server's own data by reflection.
 */
package com.galmetra.android.defaults.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static com.galmetra.android.defaults.app.business.base.WebModulesTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page shares itself through the share sheet, or to the colleague circle, where the server then holds the post. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private StubServer server;
    private AppWebViewActivity page;
    private ShareJsInterface bridge;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The knowledge base, opened from the study tab's apps.
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        AppTestSupport.tap(index.findViewById(R.id.index_study_radio_btn));
        AppTestSupport.settle();
        AppTestSupport.tap((View) AppTestSupport.find(index.findViewById(R.id.res_index_mobile_app_rl), TextView.class, "知识库").getParent());
        page = Robolectric.buildActivity(AppWebViewActivity.class, AppTestSupport.nextStarted(index)).setup().get();
        // web returns the page's WebView shadow, and the interface it holds under that name must
        // be a ShareJsInterface.
        bridge = (ShareJsInterface) web(page).getJavascriptInterface("mobile_android");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The stored cloud setting decides whether the share dialog's circle item opens the composer
     * or only shows a toast.
     */
    private void colleagueCircle(boolean enabled) {
        CloudSetting setting = new CloudSetting();
        setting.setSettingId("s1");
        setting.setEnabledColleague(enabled);
        WelcomeLocalDataSource.saveCloudSetting(setting);
    }

    private JsonArray circlePosts() throws Exception {
        // The field is private, hence reflection. The path runs content, then samplecorp, then
        // circlePosts, and each call reads the current data, so it must run after the post is
        // sent.
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(server)).getAsJsonObject("content").getAsJsonObject("samplecorp").getAsJsonArray("circlePosts");
    }

    @Test
    public void pageSharesThroughTheShareSheetAndHearsWeChatIsMissing() throws Exception {
        // Counting first lets the check hold even if shares from earlier tests are still in the
        // list.
        int before = ShareAction.getSharedActions().size();
        bridge.socializeShare("{\"title\":\"员工手册\",\"descr\":\"2024 版\",\"webpageUrl\":\"http://127.0.0.1/km?knowledgeId=km-handbook\","
                + "\"thumbImageUrl\":\"http://127.0.0.1/files/km-handbook.png\"}");
        AppTestSupport.settle();
        // Item 1 of the share-sheet list is the choice that yields the WEIXIN_CIRCLE platform
        // checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppTestSupport.settle();

        List<ShareAction> shared = ShareAction.getSharedActions();
        assertEquals(before + 1, shared.size());
        ShareAction share = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("http://127.0.0.1/km?knowledgeId=km-handbook", share.getWeb().toUrl());
        assertEquals("员工手册", share.getWeb().getTitle());
        // The bridge answers the page by loading a javascript: URL that calls appShareCallBack
        // with JSON. Here the JSON's shareState is "fail", since the target app is not installed
        // under the test.
        String callback = web(page).getLastLoadedUrl();
        assertTrue(callback, callback.startsWith("javascript:appShareCallBack('") && callback.contains("\"shareState\":\"fail\""));
    }

    @Test
    public void pageSharesToTheColleagueCircle() throws Exception {
        colleagueCircle(true);
        bridge.shareToOther("员工手册", "2024 版", "http://127.0.0.1/km?knowledgeId=km-handbook",
                "http://127.0.0.1/files/km-handbook.png", "km-handbook", "KM");
        AppTestSupport.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ElsShareDialog);
        AppTestSupport.tap(sheet.findViewById(R.id.els_share_dialog_ts_circle));
        // The composer is started for a result, so it shows up among activities started for
        // result.
        Intent compose = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(DisColleagueSendShareActivity.class.getName(), compose.getComponent().getClassName());
        ColleagueShare sent = (ColleagueShare) compose.getSerializableExtra("shareKmDetail");
        // The shared URL gets the user's corpcode appended as a query parameter.
        assertEquals("http://127.0.0.1/km?knowledgeId=km-handbook&corpcode=samplecorp", sent.getShareUrl());

        DisColleagueSendShareActivity send = Robolectric.buildActivity(DisColleagueSendShareActivity.class, compose).setup().get();
        ((EditText) send.findViewById(R.id.dis_share_et_content)).setText("推荐大家看看");
        AppTestSupport.tap(send.findViewById(R.id.right_btn));
        AppTestSupport.settle();
        // The newest post is the last element of the array.
        JsonObject post = circlePosts().get(circlePosts().size() - 1).getAsJsonObject();
        assertEquals("推荐大家看看", post.get("content").getAsString());
        JsonObject share = post.getAsJsonObject("imColleagueShare");
        assertEquals("km-handbook", share.get("resourceId").getAsString());
        assertEquals("员工手册", share.get("shareTitle").getAsString());
    }

    @Test
    public void colleagueCircleSwitchedOffStartsNothing() throws Exception {
        colleagueCircle(false);
        // A null thumbnail URL is accepted; the switched-off setting stops the flow before
        // anything is started.
        bridge.shareToOther("员工手册", "2024 版", "http://127.0.0.1/km?knowledgeId=km-handbook", null, "km-handbook", "KM");
        AppTestSupport.settle();
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.els_share_dialog_ts_circle));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.colleague_circle_unopened), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageSendsItselfToTheCircleComposer() throws Exception {
        // This call goes straight to the composer with no dialog, passing the resource id and type
        // through unchanged.
        bridge.shareToDisWorkCircle("问答精选", "本周热门", "http://127.0.0.1/qa#/toQuestionDetail/q1", "", "q1", "QA");
        Intent compose = AppTestSupport.nextStarted(page);
        assertEquals(DisColleagueSendShareActivity.class.getName(), compose.getComponent().getClassName());
        ColleagueShare sent = (ColleagueShare) compose.getSerializableExtra("shareKmDetail");
        assertEquals("q1", sent.getResourceId());
        assertEquals("QA", sent.getResourceType());
    }
}
