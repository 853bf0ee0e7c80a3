/*
 * Signs alice in on a fresh server, then opens the VIP course list and checks it shows her two
 * packages in order. It opens the second one into the detail screen, expecting its title, a
 * validity line and two courses. Finally it deletes the first package through its row's delete
 * button and the confirmation dialog, after which only the second remains.
 */
package com.galmetra.android.defaults.vip;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP courses: the user's packages, deleting one, opening one with its courses. */
@RunWith(RobolectricTestRunner.class)
public class VipCourseListActivityTest {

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

    /**
     * Walks the list's own adapter, which includes header entries; anything that is not a
     * VipCourseInfo, such as a header, is skipped so only package titles are returned.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof VipCourseInfo) {
                out.add(((VipCourseInfo) item).getGoodsTitle());
            }
        }
        return out;
    }

    @Test
    public void listsOpensAndDeletesPackages() throws Exception {
        VipCourseListActivity activity = Robolectric.buildActivity(VipCourseListActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        ListView list = (ListView) activity.findViewById(R.id.vip_courses_list);
        assertEquals("[办公效率VIP课程包, 销售精英VIP课程包]", titles(list).toString());

        Thread.sleep(850); // the list's double-click guard shares its last click time with the tests run before
        // Positions count headers first, so headerCount + 1 is the second package, "销售精英VIP课程包",
        // which the detail screen must then show.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent next = AppTestSupport.nextStarted(activity);
        VipCourseDetailActivity detail = Robolectric.buildActivity(VipCourseDetailActivity.class, next).setup().get();
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("销售精英VIP课程包"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("课程有效期至")));
        RecyclerView courses = (RecyclerView) detail.findViewById(R.id.vip_course_detail_recycler);
        assertEquals(2, courses.getAdapter().getItemCount());

        // getChildAt counts from the first visible row; with one header and first visible position
        // 0 this is child 1, the first package's row.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        AppTestSupport.tap(row.findViewById(R.id.vip_course_list_delete));
        // The delete button opens a TbcShowDialog; the package is only removed after its deleteTv
        // is tapped and the request has settled.
        TbcShowDialog dialog = (TbcShowDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.tap(dialog.deleteTv);
        AppTestSupport.settle();
        assertEquals("[销售精英VIP课程包]", titles(list).toString());
    }
}
