/*
 * Shows a product list for either a keyword search or a brand or category, reloads it when one of
 * four sort buttons is tapped, and pages it through a pull-to-refresh list. init reads the
 * arguments: a non-null key picks the search endpoint, otherwise a non-null id picks the
 * brand/category endpoint together with type. The first-page loaders reset pageIndex to 1 and
 * replace the adapter. The second loaders append to the adapter a first load created, so a first
 * load must have succeeded before any pull-up. The current sort code is kept in sort, so refresh
 * and paging keep the order the user picked.
 */
package com.dalranor.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalranor.R;
import com.dalranor.adapter.BrandClassAdapter;
import com.dalranor.adapter.SearchProductAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.BrandClassBean;
import com.dalranor.bean.SearchPeoductBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.http.Json2BrandClass;
import com.dalranor.http.Json2Search;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.MapUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 品牌或分类
 */
@ContentView(R.layout.fragment_brand_class)
public class BrandOrClassifyFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.brand_class_synthesize)
    private ImageView synthesize;
    @ViewInject(R.id.brand_class_sale)
    private ImageView sale;
    @ViewInject(R.id.brand_class_price)
    private ImageView price;
    @ViewInject(R.id.brand_class_time)
    private ImageView time;
    @ViewInject(R.id.brand_class_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.brand_class_search)
    private LinearLayout layout_search;
    @ViewInject(R.id.tv_homepage_search)
    private TextView title;
    @ViewInject(R.id.brand_class_lv)
    private PullToRefreshListView listView;

    /**
     * Last brand/category response. onPullUpToRefresh reads its page count, so a loadData or
     * secondLoadData callback must have set it before the first pull-up on that path.
     */
    private BrandClassBean bean;
    private BrandClassAdapter adapter;
    private HttpUtils httpUtils;
    /**
     * Brand or category id from the arguments. type decides whether it is sent as twoCategoryID
     * ("class") or brandID ("brand"); any other type sends neither.
     */
    private String id;
    private String type;
    /**
     * 1-based page number. Every request sends this field, not the page argument passed in; the
     * first-page loads set it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Price sort direction: true means the next price tap sends PA with the up icon, false means
     * PD with the down icon. The other sort buttons leave it alone, so the alternation resumes
     * where it stopped.
     */
    private boolean frag = true;
    /**
     * Sort code of the last request, reused by pull-down and pull-up so that refreshed or appended
     * pages keep that order; it is null only before any load runs.
     */
    private String sort = null;
    /**
     * Search keyword. When non-null it takes precedence over id in init, in the sort buttons and
     * in pull-down.
     */
    private String key;
    /**
     * Loading dialog. Each sort tap replaces it with a new one, and the request callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private Dialog dialog;
    private SearchPeoductBean peoductBean;
    private SearchProductAdapter productAdapter;


    @Override
    protected void init() {
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        type = bundle.getString("type");
        key = bundle.getString("key");
        dialog = DialogUtils.creatLoadingDialog(getContext());
        dialog.show();
        httpUtils = new HttpUtils();
        initPullToRefreshListView();
        // key is tested first, so a bundle with both key and id loads the search results; with
        // neither set, no request is made.
        if (key != null) {
            loadKeyData(pageIndex, "ZA", key);
            title.setText(key);
        } else if (id != null) {
            loadData(pageIndex, type, "ZA");
        }
        // Marks the default sort button, which matches the ZA code sent above, and shows the
        // neutral price icon.
        synthesize.setSelected(true);
        price.setBackgroundResource(R.drawable.price_no);
    }

    private void initPullToRefreshListView() {
        // In the pull-to-refresh library the two flags select the start and end loading layouts.
        // This proxy covers only the end layout; the one below covers only the start layout.
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setRefreshingLabel("正在加载...");//刷新时
        loadingLayoutProxy.setReleaseLabel("松开立即刷新");//下来达到一定距离时，显示的提示
        loadingLayoutProxy.setPullLabel("下拉刷新");//刚下来时，显示的提示

        ILoadingLayout layoutProxy = listView.getLoadingLayoutProxy(true, false);
        layoutProxy.setRefreshingLabel("正在加载...");
        layoutProxy.setReleaseLabel("松开加载更多");
        layoutProxy.setPullLabel("加载更多");
    }

    private void loadKeyData(int page, String sortTypge, String key) {
        sort = sortTypge;
        pageIndex = 1;
        // The search endpoint names its page field currentPage, while the brand/category endpoint
        // uses PageIndex.
        Map<String, String> map = MapUtils.getMap();
        map.put("SortType", sortTypge);
        map.put("currentPage", pageIndex + "");
        map.put("Keywords", key);
        map.put("SiteType ", "3");
        httpUtils.postMap("https://api.shop.example/api/Product/GetProductSearchResult/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // The adapter is recreated on every first-page load, and the appends in
                // SecondloadKeyData add to it.
                peoductBean = Json2Search.getBean(data);
                productAdapter = new SearchProductAdapter(peoductBean.getLists());
                listView.setAdapter(productAdapter);
                listView.onRefreshComplete();
                dialog.dismiss();

            }
        });

    }

    private void loadData(int page, String type, String sortTypge) {
        sort = sortTypge;
        pageIndex = 1;
        Map<String, String> map = MapUtils.getMap();
        map.put("SortType", sortTypge);
        map.put("PageIndex", pageIndex + "");
        // type is dereferenced directly, so a null type with a non-null id throws a
        // NullPointerException here.
        if (type.equals("class")) {
            map.put("twoCategoryID", id);
        } else if (type.equals("brand")) {
            map.put("brandID", id);
        }
        httpUtils.postMap("https://api.shop.example/api/product/BreadOrClassSortGoods/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                bean = Json2BrandClass.getBean(data);
                // An empty first page keeps the previous adapter and list contents and only shows
                // a toast.
                if (bean.getProductlists().size() > 0) {
                    adapter = new BrandClassAdapter(bean.getProductlists());
                    listView.setAdapter(adapter);
                    listView.onRefreshComplete();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends the current pageIndex, already advanced by onPullUpToRefresh, with the last sort code.
     * productAdapter must already exist from loadKeyData.
     */
    private void SecondloadKeyData(int page, String sortTypge, String key) {
        sort = sortTypge;
        Map<String, String> map = MapUtils.getMap();
        map.put("SortType", sortTypge);
        map.put("currentPage", pageIndex + "");
        map.put("Keywords", key);
        httpUtils.postMap("https://api.shop.example/api/Product/GetProductSearchResult/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                peoductBean = Json2Search.getBean(data);
                productAdapter.addData(peoductBean.getLists());
                listView.onRefreshComplete();
                dialog.dismiss();
            }
        });

    }

    /**
     * Appends the next brand/category page to adapter. bean is replaced by this response, so the
     * page count used by the next pull-up comes from it.
     */
    private void secondLoadData(int page, String type, String sortTypge) {
        sort = sortTypge;
        Map<String, String> map = MapUtils.getMap();
        map.put("SortType", sortTypge);
        map.put("PageIndex", pageIndex + "");
        if (type.equals("class")) {
            map.put("twoCategoryID", id);
        } else if (type.equals("brand")) {
            map.put("brandID", id);
        }
        httpUtils.postMap("https://api.shop.example/api/product/BreadOrClassSortGoods/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                bean = Json2BrandClass.getBean(data);
                if (bean.getProductlists().size() > 0) {
                    adapter.addData(bean.getProductlists());
                    listView.onRefreshComplete();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    // onRefreshComplete is called here as well, so the pull-up ends even when a
                    // page comes back empty.
                    listView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initLintener() {
        synthesize.setOnClickListener(this);
        sale.setOnClickListener(this);
        time.setOnClickListener(this);
        price.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        image_back.setOnClickListener(this);
        layout_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.brand_class_back:
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;

            // Asks the host, through EventBus, to show SearchFragment. It then clears key and id,
            // so later sort taps and pull-downs on this fragment request nothing.
            case R.id.brand_class_search:
                EventBus.getDefault().post(new FragmentEvent(new SearchFragment(), null));
                key = null;
                id = null;
                break;

            // Each sort case sets the button states, shows a fresh loading dialog and reloads page
            // one with its own code. It follows the same key-before-id order as init.
            case R.id.brand_class_synthesize:
                synthesize.setSelected(true);
                sale.setSelected(false);
                price.setBackgroundResource(R.drawable.price_no);
                time.setSelected(false);
                dialog = DialogUtils.creatLoadingDialog(getContext());
                dialog.show();
                if (key != null) {
                    loadKeyData(pageIndex, "ZA", key);
                } else if (id != null) {
                    loadData(pageIndex, type, "ZA");
                }

                break;


            case R.id.brand_class_sale:
                synthesize.setSelected(false);
                sale.setSelected(true);
                price.setBackgroundResource(R.drawable.price_no);
                time.setSelected(false);

                dialog = DialogUtils.creatLoadingDialog(getContext());
                dialog.show();
                if (key != null) {
                    loadKeyData(pageIndex, "VD", key);
                } else if (id != null) {
                    loadData(pageIndex, type, "VD");
                }

                break;

            case R.id.brand_class_price:
                synthesize.setSelected(false);
                sale.setSelected(false);
                time.setSelected(false);

                dialog = DialogUtils.creatLoadingDialog(getContext());
                dialog.show();
                // The else-if branch covers frag being false, so successive taps alternate: the
                // first tap sends PA, the second PD, the third PA again.
                if (frag) {
                    price.setBackgroundResource(R.drawable.price_up);
                    if (key != null) {
                        loadKeyData(pageIndex, "PA", key);
                    } else if (id != null) {
                        loadData(pageIndex, type, "PA");
                    }
                    frag = false;
                } else if (!frag) {
                    price.setBackgroundResource(R.drawable.price_down);
                    if (key != null) {
                        loadKeyData(pageIndex, "PD", key);
                    } else if (id != null) {
                        loadData(pageIndex, type, "PD");
                    }
                    frag = true;
                }
                break;

            case R.id.brand_class_time:
                synthesize.setSelected(false);
                sale.setSelected(false);
                price.setBackgroundResource(R.drawable.price_no);
                time.setSelected(true);

                dialog = DialogUtils.creatLoadingDialog(getContext());
                dialog.show();
                if (key != null) {
                    loadKeyData(pageIndex, "TD", key);
                } else if (id != null) {
                    loadData(pageIndex, type, "TD");
                }
                break;


        }
    }


    @Override

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads page one with the stored sort. The loaders also reset pageIndex, so this
        // assignment and theirs agree.
        pageIndex = 1;
        if (key != null) {
            loadKeyData(pageIndex, sort, key);
        } else if (id != null) {
            loadData(pageIndex, type, sort);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the bounds check. With a page count of 3, pages 2 and 3
        // load, and the pull that makes pageIndex 4 gets the last-page toast instead.
        pageIndex++;
        // id is tested before key here, unlike the other dispatchers, so with both set paging uses
        // the brand/category endpoint. Only this path checks bounds. bean.getPageCount() is parsed
        // with Integer.parseInt, so a non-numeric value throws NumberFormatException.
        if (id != null) {
            int count = Integer.parseInt(bean.getPageCount());
            if (pageIndex <= count) {
                secondLoadData(pageIndex, type, sort);
            } else {
                Toast.makeText(getContext(), "已是最后一页", Toast.LENGTH_SHORT).show();

                // No request will end this pull-up, so the refresh is completed after a one second
                // delay.
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1000);
            }
        } else if (key != null) {
            // The search path has no page count check and requests each next page.
            SecondloadKeyData(pageIndex, sort, key);
        }

    }
}
