/*
 * Robolectric tests drive the road-map screens against a stub server that is started before each
 * test and stopped after it. Each test signs a user in, builds an activity from an intent, waits
 * for the server's replies, then checks on-screen texts, started intents, toasts, dialogs and
 * requests the server received. tapFirstMap opens the map list and returns the intent its first
 * map starts; two tests carry on from that intent to the stage screen. The stage-detail tests
 * build MapStageDetailActivity directly from stageDetail's intent, and findList and findRecycler
 * locate list widgets in a view tree.
 */
package com.galmetra.android.defaults.map;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.ui.MapIndexActivity;
import com.galmetra.android.defaults.map.ui.MapStageActivity;
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity;
import com.galmetra.android.defaults.map.ui.dialog.MapStageGraduatedDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageStrategyDialog;

import com.galmetra.android.mc.comp.listview.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Road maps: the map list, a map's stages, a stage's detail with its dialogs, and promotion. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * A fresh stub server for each test; tests read server.received to check which requests were
     * sent, and one test stops it early so the stage request fails.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Sign-in happens in each test rather than here, because the user differs between tests
        // (alice or carol).
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the intent MapStageDetailActivity reads, carrying the project and stage ids under the
     * PROJECT_ID and STAGE_ID extras.
     */
    private static Intent stageDetail(String projectId, String stageId) {
        return new Intent(RuntimeEnvironment.getApplication(), MapStageDetailActivity.class)
                .putExtra("PROJECT_ID", projectId).putExtra("STAGE_ID", stageId);
    }

    /** Alice's map list, with its first map tapped: the stage screen that it asks for. */
    private static Intent tapFirstMap(List<String> texts) throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        MapIndexActivity index = Robolectric.buildActivity(MapIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapIndexActivity.class)).setup().get();
        AppTestSupport.settle();
        // The index texts go into the caller's list, so the caller can still check them after only
        // the stage intent is returned.
        texts.addAll(AppTestSupport.texts(index.getWindow().getDecorView()));

        ListView list = findList(index.getWindow().getDecorView());
        // The adapter is read item by item because it may hold rows that are not maps.
        ListAdapter adapter = list.getAdapter();
        int position = 0;
        // Scans for the first item that is a RoadMapProjectInfo; that row is the one tapped.
        while (!(adapter.getItem(position) instanceof RoadMapProjectInfo)) {
            position++;
        }
        Thread.sleep(900);
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible one: position 2 with first visible 0 is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        Intent stagesIntent = AppTestSupport.nextStarted(index);
        assertEquals(MapStageActivity.class.getName(), stagesIntent.getComponent().getClassName());
        return stagesIntent;
    }

    @Test
    public void mapListOpensTheMapsStagesAndAStage() throws Exception {
        List<String> texts = new java.util.ArrayList<>();
        Intent stagesIntent = tapFirstMap(texts);
        // "35%" is the map's completion as shown in the list before any promotion.
        assertTrue(texts.toString(), texts.contains("2024 销售新人成长地图") && texts.contains("35%"));
        assertEquals("rm-sales-2024", stagesIntent.getStringExtra("PROJECT_ID"));

        MapStageActivity stages = Robolectric.buildActivity(MapStageActivity.class, stagesIntent).setup().get();
        AppTestSupport.settle();
        texts = AppTestSupport.texts(stages.getWindow().getDecorView());
        // All three stages of the map are listed on the stage screen.
        assertTrue(texts.toString(), texts.contains("产品入门") && texts.contains("客户拜访") && texts.contains("成交与复盘"));

        // A stage after the current one stays closed; the current one opens.
        RecyclerView recycler = findRecycler(stages.getWindow().getDecorView());
        Thread.sleep(900);
        // Adapter position 2 is the third stage, after the current one, so tapping it only shows a
        // toast and starts nothing.
        AppTestSupport.tap(recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.map_jishu_rl));
        assertEquals("该阶段尚未开启", ShadowToast.getTextOfLatestToast());
        Thread.sleep(900);
        // Position 0 is the current stage, which opens its detail for stage st-sales-1.
        AppTestSupport.tap(recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.map_jishu_rl));
        Intent detail = AppTestSupport.nextStarted(stages);
        assertEquals(MapStageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("st-sales-1", detail.getStringExtra("STAGE_ID"));
    }

    @Test
    public void aStageListThatCannotLoadStopsWaiting() throws Exception {
        Intent stagesIntent = tapFirstMap(new java.util.ArrayList<String>());
        // The server stops after the index has loaded, so only the stage screen's own request
        // fails.
        server.stop(); // the network is gone when the stage screen asks for its stages
        Robolectric.buildActivity(MapStageActivity.class, stagesIntent).setup();
        AppTestSupport.settle();
        // The progress dialog is still the latest dialog; the test passes only if the failed load
        // has hidden it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof com.galmetra.android.defaults.app.business.comp.TbcProgressBar);
        assertTrue(!progress.isShowing());
    }

    @Test
    public void stageDetailShowsItsStepsAndPromotesOnApplying() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        MapStageDetailActivity activity = Robolectric.buildActivity(MapStageDetailActivity.class,
                stageDetail("rm-sales-2024", "st-sales-1")).setup().get();
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        for (String shown : new String[]{"2024 销售新人成长地图", "产品入门", "销售沟通五步法", "客户投诉处理", "产品知识季度考试", "产品价目表"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        Button action = (Button) activity.findViewById(R.id.map_stage_detail_action_btn);
        // Before applying, the action button offers to apply for the upgrade.
        assertEquals(activity.getString(R.string.map_stage_apply_upgrade), action.getText().toString());

        // The strategy dialog tells the stage's goal.
        Thread.sleep(900);
        AppTestSupport.tap(activity.findViewById(R.id.map_stage_detail_strategy_btn));
        // The last shown dialog is the one the strategy tap just opened.
        Dialog strategy = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertTrue(strategy instanceof MapStageStrategyDialog);
        assertEquals("熟悉公司产品线", ((TextView) strategy.findViewById(R.id.map_stage_study_goal_tv)).getText().toString());
        strategy.dismiss();

        Thread.sleep(900);
        AppTestSupport.tap(action);
        AppTestSupport.settle();
        // Applying turns the button into the next-step action, and the promotion request must have
        // reached the server.
        assertEquals(activity.getString(R.string.map_stage_next_step), action.getText().toString());
        assertTrue(server.received.stream().anyMatch(r -> r.path.endsWith("rm/applicationPromotion.do")));

        // The next stage is now the current one, and the map's completion moved on.
        Thread.sleep(900);
        // The second tap moves to the next stage, which then shows and has no action mask.
        AppTestSupport.tap(action);
        AppTestSupport.settle();
        assertTrue(AppTestSupport.texts(activity.getWindow().getDecorView()).contains("客户拜访"));
        assertEquals(View.GONE, activity.findViewById(R.id.map_stage_detail_action_btn_mask_layout).getVisibility());
        // The map list is fetched straight through the service and awaited, so completion is read
        // from the server, not from a screen.
        List<RoadMapProjectInfo> maps = AppTestSupport.await(ServiceManager.getService(MapService.class)
                .getTopMapTaskList(new Page<RoadMapProjectInfo>()).compose(RxJavaUtil.<List<RoadMapProjectInfo>>applySchedulersAndHandleError()));
        // After promotion the first map reports completion "33".
        assertEquals("33", maps.get(0).getComplete());
    }

    @Test
    public void aStageBeforeItsTurnCannotBeApplied() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        MapStageDetailActivity activity = Robolectric.buildActivity(MapStageDetailActivity.class,
                stageDetail("rm-sales-2024", "st-sales-2")).setup().get();
        AppTestSupport.settle();
        // The stage shows its level, name and required course, without an action to apply.
        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        // Level, stage name and required course are all shown for a stage not yet reached.
        assertTrue(texts.toString(), texts.contains("Level 2") && texts.contains("客户拜访") && texts.contains("客户投诉处理"));
        // The mask layout that holds the action stays hidden, so this stage offers nothing to
        // apply.
        assertEquals(View.GONE, activity.findViewById(R.id.map_stage_detail_action_btn_mask_layout).getVisibility());
    }

    @Test
    public void aLastStageThatLevelsUpByItselfShowsTheGraduationDialog() throws Exception {
        AppTestSupport.signIn("carol", "Carol@2024");
        MapStageDetailActivity activity = Robolectric.buildActivity(MapStageDetailActivity.class,
                stageDetail("rm-manager", "st-mgr-1")).setup().get();
        AppTestSupport.settle();
        Dialog graduated = null;
        // Keeps the last MapStageGraduatedDialog among all shown dialogs, or null if none was
        // shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            graduated = d instanceof MapStageGraduatedDialog ? d : graduated;
        }
        assertTrue(ShadowDialog.getShownDialogs().toString(), graduated != null && graduated.isShowing());
        // Once the graduation dialog is dismissed, the action button must read as graduated.
        graduated.dismiss();
        AppTestSupport.settle();
        Button action = (Button) activity.findViewById(R.id.map_stage_detail_action_btn);
        assertEquals(activity.getString(R.string.map_stage_graduated), action.getText().toString());
    }

    /**
     * Depth-first search in child order; returns the first ListView found, the view itself
     * included, or null when the tree has none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findList, for the first RecyclerView, or null when there is none.
     */
    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

