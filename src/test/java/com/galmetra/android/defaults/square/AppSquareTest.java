/*
 * Drives the app square screen under Robolectric against a local StubServer, then taps one grid
 * item per test through tap and checks the Intent that the tap starts. setUp signs a user in,
 * saves that user as JSON under the CURRENTUSER preference and only then builds the screen.
 * tearDown blanks the stored user and stops the server, so no sign-in carries over into the next
 * test. The checks cover a native module screen, a module web page, a single sign-on link with a
 * sign parameter, and a course page whose JavaScript bridge is called by reflection through
 * callPage.
 */
package com.galmetra.android.defaults.square;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: an app tapped in the app square opens its module, its web page or its signed link. */
@RunWith(RobolectricTestRunner.class)
public class AppSquareTest {

    private StubServer server;
    private AppSquareActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The screen reads the signed-in user from preferences, so the user has to be saved before
        // the activity is built on the next line.
        TbcSharedpreferences.save("CURRENTUSER", new Gson().toJson(AppTestSupport.signIn("alice", "Alice@2024")));
        activity = Robolectric.buildActivity(AppSquareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppSquareActivity.class)).setup().get();
        // Lets the app list finish loading so the grid has its children before any test taps.
        AppTestSupport.settle();
    }

    @After
    public void tearDown() {
        // Overwrites the stored user with an empty string, so a later test starts without a user
        // unless its own setUp saves one.
        TbcSharedpreferences.save("CURRENTUSER", "");
        server.stop();
    }

    /** Taps the app of that name and returns what it opens. */
    private Intent tap(String appName) throws InterruptedException {
        // Only the grid's attached children are searched, so an app that is not laid out counts as
        // missing, and the error lists the texts the grid does show.
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.square_app_listview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (AppTestSupport.texts(item).contains(appName)) {
                AppTestSupport.tap(item.findViewById(R.id.home_common_model_item_layout));
                // The Intent comes from AppTestSupport.nextStarted after the tap on the item's
                // layout.
                return AppTestSupport.nextStarted(activity);
            }
        }
        throw new AssertionError(appName + " not in " + AppTestSupport.texts(grid));
    }

    @Test
    public void aModuleAppOpensItsScreen() throws Exception {
        // The label comes from MobileAppUtil.getAppDefaultName with a fallback label, so the tap
        // matches the name the grid shows for that app code.
        assertEquals(ElsIndexActivity.class.getName(), tap(MobileAppUtil.getAppDefaultName("up_my_course", "课程中心")).getComponent().getClassName());
    }

    @Test
    public void anAppWithoutScreenOpensItsModulePage() throws Exception {
        Intent km = tap("知识库");
        assertEquals(AppWebViewActivity.class.getName(), km.getComponent().getClassName());
        assertEquals("km_user", km.getStringExtra("appCode"));
        // Passing the URL as the assertion message prints it when the loopback host check fails.
        assertTrue(km.getStringExtra("url"), km.getStringExtra("url").contains("127.0.0.1:"));
    }

    @Test
    public void aSingleSignOnLightAppOpensItsSignedLink() throws Exception {
        Intent light = tap("差旅报销");
        assertEquals(AppWebViewActivity.class.getName(), light.getComponent().getClassName());
        String url = light.getStringExtra("url");
        // The signed link must begin with the expected page and its company code and login name,
        // in that order; only the presence of the sign parameter is checked, not its value.
        assertTrue(url, url.startsWith("https://demo.example.com/expense/index.html?corpCode=samplecorp&loginName=alice"));
        assertTrue(url, url.contains("&sign="));
        assertEquals("差旅报销", light.getStringExtra("title"));
    }

    /** The page bridge's method of that name, called as the page's script would. */
    private static void callPage(Object bridge, String name, Object... args) throws Exception {
        // Matches by name only, so with overloads the first match that getMethods yields is
        // invoked; idling the main looper afterwards runs any work the method posted, such as
        // starting an activity.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // When no public method of that name exists, the failure message is the name itself.
        throw new AssertionError(name);
    }

    @Test
    public void studySubjectsOpenAsACoursePageWhoseBridgeOpensPlayerDownloadsAndCourse() throws Exception {
        String name = MobileAppUtil.getAppDefaultName("els_subject_manage", "学习专题");
        Intent subjects = tap(name);
        assertEquals(ElsMainActivity.class.getName(), subjects.getComponent().getClassName());
        // The started Intent is used to build the course page, so the page gets the same extras
        // the square passed.
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, subjects).setup().get();
        // The web view sits in a private field and is read by reflection; its inner WebView is
        // then shadowed to expose the last loaded URL and the registered JavaScript interface.
        java.lang.reflect.Field f = ElsMainActivity.class.getDeclaredField("mX5WebView");
        f.setAccessible(true);
        ShadowWebView web = shadowOf((android.webkit.WebView) ((X5WebView) f.get(page)).getView());
        // The loaded URL must start with the Intent's url extra, so anything the page appends
        // comes after it.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(subjects.getStringExtra("url")));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("127.0.0.1:"));
        assertEquals(name, ((TextView) page.findViewById(R.id.els_main_title_tv)).getText().toString());

        // The bridge is fetched under the name the page's script uses; each call below stands for
        // one script call and is followed by a check of the next started activity.
        Object bridge = web.getJavascriptInterface("mobile_android");
        callPage(bridge, "playSco", "c-sales-101", "c-sales-101-sco2");
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(ElsScoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("c-sales-101-sco2", play.getStringExtra("sco_id"));
        callPage(bridge, "courseDownload", "c-sales-101");
        assertEquals(DmCourseDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A course the user may study opens its detail once the server has said so.
        callPage(bridge, "loadCourseStudy", "c-sales-101", (Boolean) null);
        // Unlike the two calls above, this one uses nextStarted, because the start waits for a
        // server reply.
        Intent detail = AppTestSupport.nextStarted(page);
        assertEquals(ElsDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c-sales-101", detail.getStringExtra("courseId"));
    }
}
