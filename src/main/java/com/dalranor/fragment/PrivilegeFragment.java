/*
 * Shows a paged, pull-to-refresh product list for one of three top categories, "1", "2" or "3",
 * taken from the fragment's "id" argument, and lets each category tab open a drop-down of
 * sub-categories. A pull-down loads page 1 and replaces the list's adapter, while a pull-up raises
 * page and appends to the adapter that is already set. The shared fields url_id, index, page,
 * title_id, state and pop_index decide which endpoint, loader and adapter each refresh uses. Id
 * "3" uses PrivilegeZXAdapter and ids "1" and "2" use PrivilegeAdapter; any other id is a
 * sub-category, routed by the index of the tab clicked last. Each request's success callback ends
 * the refresh and dismisses the shared loading dialog, and tapping a row opens GoodDetialActivity.
 */
package com.dalranor.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.adapter.PopWindowAdapter;
import com.dalranor.adapter.PrivilegeAdapter;
import com.dalranor.adapter.PrivilegeZXAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.HomePageBean;
import com.dalranor.bean.PrivilegeBean;
import com.dalranor.bean.PrivilegeJiancaiBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.http.Json2PrivilegeBean;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.DisplayUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.PopWindowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_privilege)
public class PrivilegeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {
    @ViewInject(R.id.privilege_jiancai)
    private TextView jiancai;
    @ViewInject(R.id.privilege_jiaju)
    private TextView jiaju;
    @ViewInject(R.id.privilege_zhuangziu)
    private TextView zhuangxiu;
    @ViewInject(R.id.privilege_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.privilege_ls)
    private PullToRefreshListView listView;
    @ViewInject(R.id.empty_tv)
    private TextView empty_tv;
    /**
     * A single popup is built once in init and reused by every tab click, each of which swaps in a
     * new adapter on popWindowView's list.
     */
    private PopupWindow popupWindow;
    private PopWindowView popWindowView;
    private HomePageBean homePageBean;
    /**
     * The category id from the fragment arguments; initSelect treats "1", "2" and "3" as the three
     * tabs.
     */
    private String id;
    private HttpUtils httpUtils;
    private Bundle bundle;
    /**
     * The "ID" sent by the list loaders, and the value both refresh handlers compare with "1", "2"
     * and "3" to choose a loader. Every loader overwrites it with its list_id, and a popup pick
     * sets it to a sub-category ID.
     */
    private String url_id;
    private PrivilegeAdapter adapter;
    private PrivilegeZXAdapter zxAdapter;
    private PrivilegeBean privilegeBean;
    /**
     * Created once in init; every list loader's success callback dismisses it.
     */
    private Dialog dialog = null;
    /**
     * The last PageIndex requested: a pull-down sets it to 1, a pull-up adds 1 before its request,
     * and a tab click resets it to 0.
     */
    private int page = 0;
    /**
     * The tab that opened the popup: 1 for id "1", 2 for id "3", 3 for id "2". It is read only
     * when url_id is not a top-level id, and it stays 0 until a tab is clicked.
     */
    private int index=0;
    /**
     * The top-level id of the tab clicked last, used to highlight that tab again after a popup
     * pick.
     */
    private String title_id;
    /**
     * The popup row picked last. It is highlighted again when the same tab's popup reopens.
     */
    private int pop_index;
    /**
     * The label of the tab whose popup produced the last pick, or null before any pick.
     */
    private String state=null;


    @Override
    protected void init() {
        // The dialog is shown before the first list request, which init sends as a pull-down
        // would, and is closed by its success callback.
        dialog = DialogUtils.creatLoadingDialog(getContext());
        dialog.show();
        popWindowView = new PopWindowView(getContext());
        // The popup is focusable and spans the full screen width, with a height that wraps its
        // list.
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPullToRefreshListView();
        bundle = getArguments();
        // The fragment needs an "id" argument, which is read here before any request is sent.
        id = bundle.getString("id");
        httpUtils = new HttpUtils();
        initTitle();
        // url_id must be set before the onPullDownToRefresh call below, which compares it; with id
        // "3" the first load goes through downZXlist, with "1" or "2" through downList.
        url_id=id;
        title_id=id;
        onPullDownToRefresh(listView);
    }

    private void initSelect(String id, HomePageBean homePageBean) {
        // For "1", "2" or "3", exactly one tab ends up selected; any other id leaves all three
        // unselected.
        jiancai.setSelected(id.equals("1"));
        jiaju.setSelected(id.equals("2"));
        zhuangxiu.setSelected(id.equals("3"));
    }

    private void initPullToRefreshListView() {
        // The flags pick only the end loading layout here and only the start layout in the second
        // call, so each block sets labels for one end of the list.
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setRefreshingLabel("正在加载...");// 刷新时
        loadingLayoutProxy.setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示
        loadingLayoutProxy.setPullLabel("下拉刷新");// 刚下来时，显示的提示
        ILoadingLayout layoutProxy = listView.getLoadingLayoutProxy(true, false);
        layoutProxy.setRefreshingLabel("正在加载...");// 刷新时
        layoutProxy.setReleaseLabel("松开加载更多");// 下来达到一定距离时，显示的提示
        layoutProxy.setPullLabel("加载更多"); // 刚下来时，显示的提示
    }

    //列表，参数依次为接口地址、ID、页码
    private void downList(String url, String list_id, final int page) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        // ID and PageIndex are added on top of the entries that MapUtils.getMap returns.
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        // The page goes out as a decimal string; for example, 2 becomes "2".
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);

                adapter = new PrivilegeAdapter(privilegeBean.getJsonDatas());
                listView.setAdapter(adapter);
                // Ends the header or footer spinner started by the pull that led to this request.
                listView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    //列表加载更多
    private void downSecondList(String url, String list_id, final int page) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);
                adapter.addData(privilegeBean.getJsonDatas());
                listView.onRefreshComplete();
                dialog.dismiss();

            }
        });
    }

    //装修列表
    private void downZXlist(String url, String list_id, final int page) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);
                zxAdapter = new PrivilegeZXAdapter(privilegeBean.getJsonDatas());
                listView.setAdapter(zxAdapter);
                listView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    //装修列表加载更多
    private void downSecondZXlist(String url, String list_id, final int page) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);
                zxAdapter.addData(privilegeBean.getJsonDatas());
                listView.onRefreshComplete();
                dialog.dismiss();

            }
        });
    }

    private void initTitle() {
        Map<String, String> map_title = new HashMap<>();
        map_title = MapUtils.getMap();
        // The response body is not parsed; success only triggers the tab highlight for the
        // argument id.
        httpUtils.postMap("https://api.shop.example/api/Product/getCityHomePage/", map_title, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                initSelect(id, homePageBean);
            }
        });
    }


    @Override
    protected void initLintener() {
        // One listener, this fragment, handles the three tabs and the back button; onClick tells
        // them apart by view id.
        jiancai.setOnClickListener(this);
        jiaju.setOnClickListener(this);
        zhuangxiu.setOnClickListener(this);
        image_back.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }


    /**
     * Fetches the sub-categories of mid, fills the popup with a new PopWindowAdapter, shows the
     * popup, and wires its row clicks to reload the list for the row picked.
     */
    private void initPopWindow(String mid,final String str) {
        Map<String, String> map = new HashMap<>();
        map = MapUtils.getMap();
        map.put("ID", mid);
        httpUtils.postMap("https://api.shop.example/api/product/getSuperShopeClass/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                PrivilegeJiancaiBean bean = GsonUtils.json2bean(data, PrivilegeJiancaiBean.class);
                final PopWindowAdapter adapter = new PopWindowAdapter(bean.getJsonClass());
                popWindowView.listView.setAdapter(adapter);
                // The earlier pick is highlighted only when it came from this same tab. For
                // example, after a pick of row 2 under "建材", reopening "建材" highlights row 2,
                // while opening "装修" highlights nothing.
                if(state!=null){
                    if(state.equals(str)){
                        adapter.recordPosition(pop_index);
                    }

                }


                // The background drawable is set along with outside-touchable so that a touch
                // outside the popup closes it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                // Every tab's popup is anchored under the jiancai tab and shifted left by 80dp
                // converted to pixels.
                popupWindow.showAsDropDown(jiancai, -DisplayUtils.dip2px(getContext(), 80), 0);
                popWindowView.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        pop_index = position;
                        adapter.recordPosition(position);
                        // title_id was set by onClick just before this popup opened, so the tab
                        // that opened it becomes the only selected one.
                        if (title_id.equals("1")) {
                            jiancai.setSelected(true);
                            jiaju.setSelected(false);
                            zhuangxiu.setSelected(false);
                        } else if (title_id.equals("3")) {
                            jiancai.setSelected(false);
                            jiaju.setSelected(false);
                            zhuangxiu.setSelected(true);
                        } else if (title_id.equals("2")) {
                            jiancai.setSelected(false);
                            jiaju.setSelected(true);
                            zhuangxiu.setSelected(false);
                        }
                        // page is reset to 0 whichever row is picked; onPullDownToRefresh below
                        // then sets it to 1.
                        if (position == 0) {
                            page = 0;
                        } else {
                            page = 0;
                        }
                        // Stored so that initPopWindow can check, on the next open, whether
                        // pop_index belongs to this tab.
                        state=str;
                        // The picked sub-category's first page loads as a pull-down does.
                        url_id = bean.getJsonClass().get(position).getID();
                        onPullDownToRefresh(listView);
                        popupWindow.dismiss();
                    }
                });


            }
        });
    }

    //选择下级列表Son
    public void downSonList(String url, String list_id, final int page ,final int index) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);
                // The empty view is registered only when the page has no rows, and the ListView
                // shows it only while its adapter is empty.
                if (privilegeBean.getJsonDatas().size()==0){
                    listView.setEmptyView(empty_tv);
                }
                adapter = new PrivilegeAdapter(privilegeBean.getJsonDatas());
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends a later sub-category page to the existing PrivilegeAdapter. An empty page registers
     * the empty view, but rows loaded before it keep it hidden.
     */
    public void downSecondSonList(String url, String list_id, final int page,final int index) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);

                if (privilegeBean.getJsonDatas().size()==0){
                    listView.setEmptyView(empty_tv);
                }
                adapter.addData(privilegeBean.getJsonDatas());
                listView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    /**
     * The first sub-category page for the tab with index 2; its rows go into a new
     * PrivilegeZXAdapter.
     */
    private void downSonZXlist(String url, String list_id, final int page,final int index) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);
                zxAdapter = new PrivilegeZXAdapter(privilegeBean.getJsonDatas());
                if (privilegeBean.getJsonDatas().size()==0){
                    listView.setEmptyView(empty_tv);
                }
                listView.setAdapter(zxAdapter);
                listView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    /**
     * A later sub-category page for index 2, appended to the zxAdapter made by downSonZXlist or
     * downZXlist.
     */
    private void downSecondSonZXlist(String url, String list_id, final int page,final int index) {
        url_id = list_id;
        Map<String, String> map_list = new HashMap<>();
        map_list = MapUtils.getMap();
        map_list.put("ID", list_id);
        map_list.put("PageIndex", page + "");
        httpUtils.postMap(url, map_list, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                privilegeBean = Json2PrivilegeBean.getBean(data);
                // Appends this page to the pages loaded before it.
                zxAdapter.addData(privilegeBean.getJsonDatas());
                if (privilegeBean.getJsonDatas().size()==0){
                    listView.setEmptyView(empty_tv);
                }
                listView.setAdapter(zxAdapter);
                listView.onRefreshComplete();
                dialog.dismiss();
            }
        });
    }

    /**
     * Collects each sub-category's type name in the order given; an empty input gives an empty
     * list.
     */
    private List<String> initList(List<PrivilegeJiancaiBean.JsonClassBean> bean) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < bean.size(); i++) {
            list.add(bean.get(i).getTypeName());
        }
        return list;

    }


    @Override
    public void onClick(View v) {
        // A tab click only sets the routing fields and opens the popup; the list reloads only
        // after a row is picked in it.
        switch (v.getId()) {
            case R.id.privilege_back:
                // Back is passed to the host activity as a BACK key press with a null event.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.privilege_jiancai:
                index=1;
                page=0;
                title_id="1";
                initPopWindow(title_id, "建材");
                break;
            case R.id.privilege_zhuangziu:
                index=2;
                page=0;
                title_id="3";
                initPopWindow(title_id, "装修");
                break;
            case R.id.privilege_jiaju:
                index=3;
                page=0;
                title_id="2";
                initPopWindow(title_id, "家具");
                break;
            default:
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
           // The request always sends PageIndex 1, so page is set to 1 and the next pull-up asks
           // for PageIndex 2.
           page = 1;
            // The top-level ids are checked first; only other ids fall through to index. With
            // index still 0, as before any tab click, no branch matches and no request is sent.
            if (url_id.equals("3")) {
                downZXlist("https://api.shop.example/api/product/getSuperShopeMoreView/", url_id,1);
            } else if (url_id.equals("1") || url_id.equals("2")) {
                downList("https://api.shop.example/api/product/getSuperShopeMoreView/", url_id,1);
            } else if (index==1) {
               // index 1 (id "1") and 3 (id "2") fill a PrivilegeAdapter, while index 2 (id "3")
               // fills a PrivilegeZXAdapter.
               downSonList("https://api.shop.example/api/product/getSuperShopeTwoClass/", url_id,1,0);
            }else if(index==2){
                downSonZXlist("https://api.shop.example/api/product/getSuperShopeTwoClass/", url_id,1,1 );
            } else  if(index==3){
                downSonList("https://api.shop.example/api/product/getSuperShopeTwoClass/", url_id,1,2 );
            }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Increment happens before the request. After the first list (page 1), the first
            // pull-up sends PageIndex 2.
            page += 1;
            if (url_id.equals("3")) {
                // The "Second" loaders append to the adapter that a matching first-page load
                // (downZXlist, downList or downSonList) made.
                downSecondZXlist("https://api.shop.example/api/product/getSuperShopeMoreView/", url_id, page);
            } else if (url_id.equals("1") || url_id.equals("2")) {
                downSecondList("https://api.shop.example/api/product/getSuperShopeMoreView/", url_id, page);
            }else if (index==1) {
               // For a sub-category, index 2 appends to zxAdapter, and index 1 and 3 append to
               // adapter.
               downSecondSonList("https://api.shop.example/api/product/getSuperShopeTwoClass/", url_id,page,0 );
            }else if(index==2){
                downSecondSonZXlist("https://api.shop.example/api/product/getSuperShopeTwoClass/", url_id, page,1);
            }else  if(index==3){
                downSecondSonList("https://api.shop.example/api/product/getSuperShopeTwoClass/", url_id, page,2);
            }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's product number goes to GoodDetialActivity as the "pid" extra.
        Intent intent = new Intent(getContext(), GoodDetialActivity.class);
        // The list's adapter counts its header, and holds every page loaded.
        String pid=((PrivilegeBean.jsonData) parent.getAdapter().getItem(position)).getProductNum();
        intent.putExtra("pid",pid);
        startActivity(intent);

    }
}
