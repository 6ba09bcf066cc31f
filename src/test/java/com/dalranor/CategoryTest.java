/*
 * Walks the category, keyword and privilege product screens and checks what they list, how they
 * sort and page, and where a tap leads. Screens are reached either by clicking through the tabs or
 * by posting a FragmentEvent on the default EventBus, which MainActivity answers by showing that
 * fragment with the given arguments. Product lists are pull-to-refresh lists whose adapters count
 * a header and a footer around the products, so counts read "products + 2" and product positions
 * start at 1. Paging is driven by calling onPullUpToRefresh directly, and results are compared as
 * semicolon-joined product names.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.event.FragmentEvent;
import com.dalranor.fragment.BrandOrClassifyFragment;
import com.dalranor.fragment.ClassifyFragment;
import com.dalranor.fragment.ExhibitionFragment;
import com.dalranor.fragment.PrivilegeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends AppTestBase {

    static ListAdapter rows(PullToRefreshListView list) {
        // The adapter of the wrapped ListView, which includes the header and footer views.
        return list.getRefreshableView().getAdapter();
    }

    /** The names of the product rows a list shows (the pull-to-refresh header and footer left out). */
    static String names(PullToRefreshListView list, int titleId) {
        ListView view = list.getRefreshableView();
        StringBuilder sb = new StringBuilder();
        // Skips the header views at the front and the footer views at the end, so only product
        // rows are read; with one of each and three products, i runs from 1 to 3.
        for (int i = view.getHeaderViewsCount(); i < rows(list).getCount() - view.getFooterViewsCount(); i++) {
            sb.append(((TextView) rows(list).getView(i, null, view).findViewById(titleId)).getText()).append(";");
        }
        return sb.toString();
    }

    @Test
    public void browsingACategoryShowsItsSubCategoriesAndBrands() throws Exception {
        MainActivity activity = openTabs();
        ((android.widget.TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // The categories tab (index 1) counts as loaded only once its class grid has an adapter.
        waitFor("the categories", () -> tab(activity) instanceof ClassifyFragment
                && ((GridView) tab(activity).getView().findViewById(R.id.classify_classify_gv)).getAdapter() != null);
        View classify = tab(activity).getView();
        ListView top = (ListView) classify.findViewById(R.id.classify_lv);
        assertEquals(3, top.getAdapter().getCount());
        GridView classes = (GridView) classify.findViewById(R.id.classify_classify_gv);
        assertEquals(5, classes.getAdapter().getCount());

        // Picking the second top-level category replaces the 5 classes with 3 and fills the brand
        // grid.
        top.performItemClick(top, 1, 1);
        waitFor("建材", () -> classes.getAdapter().getCount() == 3);
        GridView brands = (GridView) classify.findViewById(R.id.classify_brand_gv);
        assertEquals(3, brands.getAdapter().getCount());
        brands.getAdapter().getView(1, null, brands).performClick();
        waitFor("the brand's products", () -> shown(activity) instanceof BrandOrClassifyFragment);
        Bundle args = shown(activity).getArguments();
        // The brand at grid position 1 opens the product list as type "brand" with that brand's
        // id.
        assertEquals("312", args.getString("id"));
        assertEquals("brand", args.getString("type"));
    }

    @Test
    public void categoryProductsSortAndPageToTheLast() throws Exception {
        MainActivity activity = openTabs();
        Bundle bundle = new Bundle();
        bundle.putString("id", "301");
        bundle.putString("type", "brand");
        // Showing the fragment through the EventBus skips the tab navigation; "id" and "type"
        // choose the brand's products.
        EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
        BrandOrClassifyFragment fragment = (BrandOrClassifyFragment) waitForShown(activity, BrandOrClassifyFragment.class);
        PullToRefreshListView list = (PullToRefreshListView) fragment.getView().findViewById(R.id.brand_class_lv);
        waitFor("page 1", () -> rows(list) != null);
        assertEquals("北欧实木餐桌;橡木餐椅;岩板茶几;", names(list, R.id.view_brand_class_title));

        fragment.getView().findViewById(R.id.brand_class_price).performClick();
        // The first price tap sorts ascending and reloads page 1.
        waitFor("price up", () -> names(list, R.id.view_brand_class_title).equals("橡木餐椅;岩板茶几;北欧实木餐桌;"));
        fragment.onPullUpToRefresh(list);
        // A pull-up appends page 2 after the rows already shown rather than replacing them.
        waitFor("page 2", () -> names(list, R.id.view_brand_class_title).equals("橡木餐椅;岩板茶几;北欧实木餐桌;实木儿童床;"));
        fragment.onPullUpToRefresh(list);
        // Past the last page the fragment only toasts, without a request, so the assertion needs
        // no wait.
        assertEquals("已是最后一页", ShadowToast.getTextOfLatestToast());
        // A sort after the last page starts again at page 1, and pages on from there.
        fragment.getView().findViewById(R.id.brand_class_price).performClick();
        // A second price tap reverses the order and starts over at page 1, even though the
        // previous sort had reached its last page.
        waitFor("price down", () -> names(list, R.id.view_brand_class_title).equals("实木儿童床;北欧实木餐桌;岩板茶几;"));
        fragment.onPullUpToRefresh(list);
        waitFor("its page 2", () -> names(list, R.id.view_brand_class_title).equals("实木儿童床;北欧实木餐桌;岩板茶几;橡木餐椅;"));

        // Position 1 is the first product after the header, here the first row of the descending
        // list.
        rows(list).getView(1, null, list.getRefreshableView()).performClick();
        Intent detail = nextStarted();
        assertEquals("1007", detail.getStringExtra("pid"));

        Bundle empty = new Bundle();
        empty.putString("id", "310");
        empty.putString("type", "brand");
        EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), empty));
        // A brand with no products reports it by toast rather than by an empty-list view.
        waitFor("暂无数据", () -> ShadowToast.showedToast("暂无数据"));
    }

    @Test
    public void keywordResultsListTheMatchingProducts() throws Exception {
        MainActivity activity = openTabs();
        Bundle bundle = new Bundle();
        // A "key" argument, given instead of an id and type, makes the same fragment list keyword
        // results.
        bundle.putString("key", "沙发");
        EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
        BrandOrClassifyFragment fragment = (BrandOrClassifyFragment) waitForShown(activity, BrandOrClassifyFragment.class);
        PullToRefreshListView list = (PullToRefreshListView) fragment.getView().findViewById(R.id.brand_class_lv);
        waitFor("the results", () -> rows(list) != null);
        assertEquals("布艺三人沙发;真皮单人沙发;", names(list, R.id.view_brand_class_title));
        fragment.getView().findViewById(R.id.brand_class_sale).performClick();
        waitFor("by sales", () -> names(list, R.id.view_brand_class_title).equals("布艺三人沙发;真皮单人沙发;"));
        // Position 2 is the second product, since position 0 is the header.
        rows(list).getView(2, null, list.getRefreshableView()).performClick();
        assertEquals("1004", nextStarted().getStringExtra("pid"));
    }

    @Test
    public void privilegeListsOpenProductsAndDecorationPackages() throws Exception {
        MainActivity activity = openTabs();
        HomeTest.home(activity).performClick();
        PrivilegeFragment products = (PrivilegeFragment) waitForShown(activity, PrivilegeFragment.class);
        PullToRefreshListView list = (PullToRefreshListView) products.getView().findViewById(R.id.privilege_ls);
        // 3 products plus the header and footer; the loading dialog must be closed once they
        // arrive.
        waitFor("the products", () -> rows(list) != null && rows(list).getCount() == 3 + 2);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        products.onPullUpToRefresh(list);
        // Page 2 brings the total to 5 products.
        waitFor("page 2", () -> rows(list).getCount() == 5 + 2);
        rows(list).getView(1, null, list.getRefreshableView()).performClick();
        assertEquals("2001", nextStarted().getStringExtra("pid"));

        Bundle bundle = new Bundle();
        bundle.putString("id", "3");
        // An id of "3" makes the same fragment list decoration packages, which open a web page
        // instead of a product.
        EventBus.getDefault().post(new FragmentEvent(new PrivilegeFragment(), bundle));
        PrivilegeFragment packages = (PrivilegeFragment) waitForShown(activity, PrivilegeFragment.class);
        PullToRefreshListView decorations = (PullToRefreshListView) packages.getView().findViewById(R.id.privilege_ls);
        waitFor("the packages", () -> rows(decorations) != null && rows(decorations).getCount() == 2 + 2);
        rows(decorations).getView(1, null, decorations.getRefreshableView()).performClick();
        ExhibitionFragment page = (ExhibitionFragment) waitForShown(activity, ExhibitionFragment.class);
        assertTrue(page.getArguments().getString("url").endsWith("/web/package-1"));
    }

    /** Taps a privilege tab and waits for its sub-categories to pop up under it. */
    static ListView popUp(View tab) throws Exception {
        tab.performClick();
        // The popup counts as ready only once it is both created and showing.
        waitFor("the sub-categories", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_pop_ls);
    }

    @Test
    public void privilegeTabsPickASubCategory() throws Exception {
        MainActivity activity = openTabs();
        HomeTest.home(activity).performClick();
        PrivilegeFragment fragment = (PrivilegeFragment) waitForShown(activity, PrivilegeFragment.class);
        View page = fragment.getView();
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.privilege_ls);
        TextView jiancai = (TextView) page.findViewById(R.id.privilege_jiancai);
        TextView jiaju = (TextView) page.findViewById(R.id.privilege_jiaju);
        // The first privilege tab is selected by default, and the two tabs' text colours must
        // differ to mark it.
        waitFor("建材 marked", jiancai::isSelected);
        assertFalse(page.findViewById(R.id.empty_tv).isShown());
        assertNotEquals(jiancai.getCurrentTextColor(), jiaju.getCurrentTextColor());

        ListView classes = popUp(jiaju);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            shown.append(((TextView) classes.getAdapter().getView(i, null, classes).findViewById(R.id.item_tv)).getText()).append(";");
        }
        assertEquals("餐桌;餐椅;沙发;客厅柜几;卧室;", shown.toString());
        // Position 4 is the last sub-category listed, and picking it loads its products.
        classes.performItemClick(null, 4, 4);
        waitFor("卧室's products", () -> names(list, R.id.view_privilege_title).equals("实木儿童床;乳胶床垫;实木双人床;"));
        // Picking from another tab's popup moves the selection to that tab.
        assertTrue(jiaju.isSelected());
        assertFalse(jiancai.isSelected());
        fragment.onPullUpToRefresh(list);
        waitFor("its page 2", () -> names(list, R.id.view_privilege_title).equals("实木儿童床;乳胶床垫;实木双人床;布艺软床;"));

        View zhuangxiu = page.findViewById(R.id.privilege_zhuangziu);
        // Sub-category 2 of this tab has no packages, so the empty text must be laid out on screen
        // and non-empty.
        popUp(zhuangxiu).performItemClick(null, 2, 2);
        TextView empty = (TextView) page.findViewById(R.id.empty_tv);
        waitFor("the empty text", () -> onScreen(empty) && empty.getText().length() > 0);
        popUp(zhuangxiu).performItemClick(null, 0, 0);
        // Choosing sub-category 0 brings back one package and hides the empty text again.
        waitFor("the package", () -> rows(list).getCount() == 1 + 2 && !empty.isShown());
        rows(list).getView(1, null, list.getRefreshableView()).performClick();
        ExhibitionFragment web = (ExhibitionFragment) waitForShown(activity, ExhibitionFragment.class);
        assertTrue(web.getArguments().getString("url").endsWith("/web/package-1"));
    }
}
