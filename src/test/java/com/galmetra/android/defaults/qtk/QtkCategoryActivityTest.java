/*
 * Covers the audio home's square, the category picker it launches for a result, the bought-albums
 * list, and tab retention across a stop and restart. The category test captures the intent the
 * square starts, builds the picker from it and feeds the picker's result back into the home screen
 * with receiveResult, so the filtering path runs as it would on return. Setup and tearDown set and
 * clear the audio SDK's base URL and release its player, as the other audio tests do.
 */
package com.galmetra.android.defaults.qtk;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.ui.QtkCategoryActivity;
import com.galmetra.android.defaults.qtk.ui.QtkChargeAlbumActivity;
import com.galmetra.android.defaults.qtk.ui.QtkIndexActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio categories filter the square; charge albums; the audio home keeps its tab. */
@RunWith(RobolectricTestRunner.class)
public class QtkCategoryActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        CommonRequest.baseUrl = "http://" + AppEnvConstants.host + "/xm/";
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).release();
        CommonRequest.baseUrl = null;
        server.stop();
    }

    private static QtkIndexActivity index() throws Exception {
        QtkIndexActivity index = Robolectric.buildActivity(QtkIndexActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        return index;
    }

    /** Opens the category screen from the square's category button, as the program does. */
    private static QtkCategoryActivity categories(QtkIndexActivity index, Intent[] request) throws Exception {
        AppTestSupport.tap(index.findViewById(R.id.qtk_square_category));
        request[0] = AppTestSupport.nextStarted(index);
        QtkCategoryActivity activity = Robolectric.buildActivity(QtkCategoryActivity.class, request[0]).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    /**
     * Texts of the square's album grid, used to see which albums the current filter lets through.
     */
    private static List<String> square(QtkIndexActivity index) {
        return AppTestSupport.texts(index.findViewById(R.id.qtk_square_album_gridview));
    }

    @Test
    public void pickingACategoryFiltersTheSquareAndAllClearsIt() throws Exception {
        QtkIndexActivity index = index();
        Intent[] request = new Intent[1];
        QtkCategoryActivity activity = categories(index, request);
        ListView dimensions = (ListView) activity.findViewById(R.id.qtk_category_listview);
        List<String> texts = AppTestSupport.texts(dimensions);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("职场技能", "沟通", "效率", "健康生活", "运动")));

        // the first dimension's "沟通" cell
        GridView cells = (GridView) dimensions.getChildAt(0).findViewById(R.id.qtk_category_item_category_gridview);
        // Clicks the first cell of the first dimension's grid. The picker then finishes with OK
        // and a "category" extra of the form dimension id, colon, name.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("d-skill:沟通", result.getStringExtra("category"));

        // Delivers the picker's result to the home screen as if returning from it. The home then
        // filters the square and shows the chosen name on the category button.
        shadowOf(index).receiveResult(request[0], Activity.RESULT_OK, result);
        AppTestSupport.settle();
        assertEquals(Arrays.asList("沟通"), AppTestSupport.texts(index.findViewById(R.id.qtk_square_category)));
        List<String> filtered = square(index);
        assertTrue(filtered.toString(), filtered.contains("职场沟通 30 讲") && filtered.contains("销售谈判精讲（付费）"));
        // An album outside the chosen category must drop out of the square.
        assertFalse(filtered.toString(), filtered.contains("健康办公指南"));

        // "all" clears the filter again
        QtkCategoryActivity again = categories(index, request);
        // The all button gives a result that clears the filter, so the excluded album comes back.
        AppTestSupport.tap(again.findViewById(R.id.qtk_category_all));
        shadowOf(index).receiveResult(request[0], Activity.RESULT_OK, shadowOf(again).getResultIntent());
        AppTestSupport.settle();
        assertTrue(square(index).toString(), square(index).contains("健康办公指南"));
    }

    @Test
    public void chargeAlbumsListTheBoughtOnesAndOpenOne() throws Exception {
        QtkIndexActivity index = index();
        // The right scope tab switches the home to its favorites page, where the charge-album
        // entry is.
        AppTestSupport.tap(index.findViewById(R.id.qtk_index_right_scope));
        AppTestSupport.settle();
        AppTestSupport.tap(index.findViewById(R.id.qtk_my_track_charge_album_rl));
        Intent intent = AppTestSupport.nextStarted(index);
        assertEquals(QtkChargeAlbumActivity.class.getName(), intent.getComponent().getClassName());
        QtkChargeAlbumActivity activity = Robolectric.buildActivity(QtkChargeAlbumActivity.class, intent).setup().get();
        AppTestSupport.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.qtk_charge_album_recycler_view);
        List<String> texts = AppTestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("销售谈判精讲（付费）"));
        // The empty message stays hidden while at least one bought album is listed.
        assertEquals(View.GONE, activity.findViewById(R.id.qtk_charge_album_empty_textview).getVisibility());

        AppTestSupport.tap(list.getChildAt(0));
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(QtkAlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        // The album id travels as the "album_id" extra, checked here only on the started intent.
        assertEquals("9004", next.getStringExtra("album_id"));
    }

    @Test
    public void chargeAlbumsSayWhenNoneIsBought() throws Exception {
        // Signs in with a second account after setup's sign-in. For this account the list is
        // hidden and the empty message shown.
        AppTestSupport.signIn("carol", "Carol@2024");
        QtkChargeAlbumActivity activity = Robolectric.buildActivity(QtkChargeAlbumActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qtk_charge_album_empty_textview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.qtk_charge_album_recycler_view).getVisibility());
    }

    @Test
    public void audioHomeKeepsTheFavoriteTabWhenComingBack() throws Exception {
        ActivityController<QtkIndexActivity> controller = Robolectric.buildActivity(QtkIndexActivity.class, new Intent()).setup();
        AppTestSupport.settle();
        QtkIndexActivity index = controller.get();
        AppTestSupport.tap(index.findViewById(R.id.qtk_index_right_scope));
        AppTestSupport.settle();
        // away to another screen and back
        controller.pause().stop();
        // pause and stop, then restart, start and resume, put the same instance through leaving
        // for another screen and coming back.
        controller.restart().start().resume();
        AppTestSupport.settle();
        // The favorites list is present and the square grid is absent, with the right tab's cursor
        // visible, so the favorites tab survived the restart.
        assertTrue(index.findViewById(R.id.qtk_my_track_exlistview) != null);
        assertTrue(index.findViewById(R.id.qtk_square_album_gridview) == null);
        assertEquals(View.VISIBLE, index.findViewById(R.id.qtk_index_right_cursor).getVisibility());
    }
}
