/*
 * Robolectric tests of the course category screens, run against a stub server that is started
 * before each test and stopped after it, with a user signed in. The first test walks from the
 * course index to the two-level category tree, and from there to one category's course list. The
 * second builds a category page from an intent carrying two child categories and switches its sort
 * tab. It then opens a child category's result page and that page's most-studied tab. Each hop
 * reads the intent the previous screen recorded and builds the next activity from it, since
 * Robolectric only records started activities.
 */
package com.galmetra.android.defaults.els;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.ui.ElsCategoriesActivity;
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesMainActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the category tree, a category's courses and the sort tabs of the category pages. */
@RunWith(RobolectricTestRunner.class)
public class ElsCategoriesTest {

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

    private static String id(TbcListView list, int index) {
        // Skips the header views the list puts before its data, so index 0 is always the first
        // course. For example, with one header, index 0 reads list position 1.
        return ((ElsCourseInfo) list.getItemAtPosition(list.getHeaderViewsCount() + index)).getId();
    }

    @Test
    public void classifyTreeOpensTheCoursesOfAFirstLevelCategory() throws Exception {
        ElsIndexActivity index = Robolectric.buildActivity(ElsIndexActivity.class, new Intent()).setup().get();
        AppTestSupport.tap(index.findViewById(R.id.relative_classification_course));
        Intent toClassify = AppTestSupport.nextStarted(index);
        assertEquals(ElsClassifyActivity.class.getName(), toClassify.getComponent().getClassName());

        ElsClassifyActivity classify = Robolectric.buildActivity(ElsClassifyActivity.class, toClassify).setup().get();
        // Lets the category requests finish before the two lists are counted.
        AppTestSupport.settle();
        ListView first = (ListView) classify.findViewById(R.id.els_classify_first_class);
        assertEquals(3, first.getAdapter().getCount());
        ListView second = (ListView) classify.findViewById(R.id.els_classify_secondary);
        assertEquals(3, second.getAdapter().getCount());

        // The second first-level category, then its header opens its course list.
        first.performItemClick(first.getChildAt(1), 1, 1);
        // The second-level list still has three entries after the switch, so the count alone does
        // not show which category is loaded; the category id in the started intent does.
        assertEquals(3, second.getAdapter().getCount());
        AppTestSupport.tap(classify.findViewById(R.id.els_classify_secondary_ll));
        Intent toList = AppTestSupport.nextStarted(classify);
        assertEquals(ElsCategoriesActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("cat-general", toList.getStringExtra("categoryId"));

        ElsCategoriesActivity courses = Robolectric.buildActivity(ElsCategoriesActivity.class, toList).setup().get();
        TbcListView list = (TbcListView) courses.findViewById(R.id.els_categories_listview);
        // Office (2 courses) and communication (1); the leadership course is carol's only.
        assertEquals(3, ElsIndexTest.waitRows(list, 3));
        // The first row's id pins the order in which the server returns the courses, not just
        // their number.
        assertEquals("c-excel", id(list, 0));
    }

    @Test
    public void categoryPageSortsAndOpensASubCategoryResultPage() throws Exception {
        // The child categories are built in the test rather than loaded, because the page takes
        // them from the "childcategories" extra; each is a leaf with an empty child list.
        ElsCategory sales = category("cat-sales", "销售技能");
        ElsCategory service = category("cat-service", "客户服务");
        Intent intent = new Intent().putExtra("categorytitle", "业务能力").putExtra("categoryId", "cat-biz")
                .putExtra("childcategories", new ArrayList<>(Arrays.asList(sales, service)));
        ElsCategoriesMainActivity page = Robolectric.buildActivity(ElsCategoriesMainActivity.class, intent).setup().get();
        TbcListView list = (TbcListView) page.findViewById(R.id.child_categories_courses_list);
        // The parent category's seven courses under the default sort, with the service course
        // first.
        assertEquals(7, ElsIndexTest.waitRows(list, 7));
        assertEquals("c-service-201", id(list, 0));
        // The tv_good_comment tab sorts the same seven courses another way, so only the first id
        // changes.
        AppTestSupport.tap(page.findViewById(R.id.tv_good_comment));
        // The view is looked up again after the tap, so the check reads whatever view carries that
        // id after the switch.
        list = (TbcListView) page.findViewById(R.id.child_categories_courses_list);
        assertEquals(7, ElsIndexTest.waitRows(list, 7));
        assertEquals("c-product-2024", id(list, 0));

        RecyclerView tags = (RecyclerView) page.findViewById(R.id.child_categories_courses_recyclerview);
        // The tag list is measured and laid out by hand at 1000 by 1000 pixels, and the looper is
        // idled. Without a layout pass, a RecyclerView binds no holders and
        // findViewHolderForAdapterPosition(0) returns null.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.tap(tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.elscategory_item_recycleview_item));
        Intent toResult = AppTestSupport.nextStarted(page);
        assertEquals(ElsCategoriesResultMainActivity.class.getName(), toResult.getComponent().getClassName());

        ElsCategoriesResultMainActivity result = Robolectric.buildActivity(ElsCategoriesResultMainActivity.class, toResult).setup().get();
        TbcListView recent = (TbcListView) result.findViewById(R.id.category_result_newest_courses_list);
        // The result page opens on its newest-courses list, with three rows.
        assertEquals(3, ElsIndexTest.waitRows(recent, 3));
        assertEquals("c-sales-101", id(recent, 0));
        // The most-studied tab fills a separate list view, which is read only after settle lets
        // its request finish.
        AppTestSupport.tap(result.findViewById(R.id.relative_most_study));
        AppTestSupport.settle();
        TbcListView most = (TbcListView) result.findViewById(R.id.category_result_most_study_courses_list);
        assertEquals(3, ElsIndexTest.waitRows(most, 3));
        assertEquals("c-sales-101", id(most, 0));
        assertEquals("c-sales-advanced", id(most, 1));
    }

    /**
     * A leaf category for the intent's list; its children are an empty list rather than null.
     */
    private static ElsCategory category(String id, String name) {
        ElsCategory c = new ElsCategory();
        c.setCategoryId(id);
        c.setCategoryName(name);
        c.setChildCategories(new ArrayList<ElsCategory>());
        return c;
    }
}
