/*
 * Tests the headline flow against the stub server. A tap on the main screen's scrolling headline
 * must start the headline index, its channel tabs load their story lists, and a tapped story must
 * start the web page activity with its title and address. Each screen is built by Robolectric from
 * the intent the previous screen started, so the test checks that intent first and then runs the
 * activity it names. setUp signs in before any screen is built, and tearDown stops the server that
 * setUp started.
 */
package com.galmetra.android.defaults.headline;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.WebModulesTest;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.headline.ui.HeadlineWebViewActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: the daily headlines, by channel, and a story's page. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelsListTheirNewsAndATappedStoryOpensItsPage() throws Exception {
        // Reached from the main screen's scrolling headline.
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        AppTestSupport.tap(AppTestSupport.find(index.findViewById(R.id.home_daily_headline_content_wheel), TextView.class,
                "Demo Corp 第一季度销售冠军揭晓"));
        // The tap only records the started intent; the next lines check it and build the activity
        // from it by hand.
        Intent open = AppTestSupport.nextStarted(index);
        assertEquals(HeadlineIndexActivity.class.getName(), open.getComponent().getClassName());
        HeadlineIndexActivity activity = Robolectric.buildActivity(HeadlineIndexActivity.class, open).setup().get();
        // Lets pending work run after setup, since the screen's lists fill only after it is
        // created.
        AppTestSupport.settle();
        View root = activity.getWindow().getDecorView();
        // The latest news first (five, each with its channel), then the corp's channels.
        List<String> texts = AppTestSupport.texts(root);
        assertTrue(texts.toString(), texts.contains("学习动态"));
        assertTrue(texts.toString(), texts.contains("本月学习之星：Carol Zhang"));
        // This story is not among the latest stories; it is reached only through its channel,
        // which is checked next.
        assertFalse(texts.toString(), texts.contains("办公区域搬迁通知"));

        AppTestSupport.tap(AppTestSupport.find(root, TextView.class, "公司新闻"));
        AppTestSupport.settle();
        TbcListView list = AppTestSupport.find(root, TbcListView.class, null);
        // The adapter count includes header and footer rows, so both are subtracted, leaving
        // exactly three stories in the channel.
        int first = list.getHeaderViewsCount();
        assertEquals(3, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        // Position first + 2 is the third story after the headers, the last of the three.
        DailyHeadline story = (DailyHeadline) list.getItemAtPosition(first + 2);
        assertEquals("办公区域搬迁通知", story.getTitle());

        // The row view is built fresh from the adapter, and the same adapter position first + 2 is
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(first + 2, null, list), first + 2, first + 2);
        Intent detail = AppTestSupport.nextStarted(activity);
        assertEquals(HeadlineWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("办公区域搬迁通知", detail.getStringExtra("web_title"));
        // The address must end with the story's route, which the page check at the end relies on.
        assertTrue(detail.getStringExtra("web_url"), detail.getStringExtra("web_url").endsWith("#/headlineDetail/h-6"));

        HeadlineWebViewActivity page = Robolectric.buildActivity(HeadlineWebViewActivity.class, detail).setup().get();
        assertEquals("办公区域搬迁通知", ((TextView) page.findViewById(R.id.headline_webview_title_tv)).getText().toString());
        String url = AppTestSupport.find(page.getWindow().getDecorView(), X5WebView.class, null).getUrl();
        // The web view must load exactly the address the intent carried.
        assertEquals(detail.getStringExtra("web_url"), url);
        // The stand-in's page shows the story that the address names after "#".
        String html = WebModulesTest.fetch(url);
        // The part after '#' is cut out of the url and must match a section id that holds the
        // story's heading, which ties the page's content to the address.
        assertTrue(html, html.contains("<section id=\"" + url.substring(url.indexOf('#') + 1) + "\"><h2>办公区域搬迁通知</h2>"));
    }
}
