/*
 * Builds one tab of a product page, with the content chosen by the title in its arguments. One
 * title loads description images into the list, a second loads the product's property rows, and a
 * third only shows an empty-state text. newInstance stores the title and product id in the
 * arguments bundle, and onCreate reads them back. onCreateView assigns mListView and then starts
 * the matching request, so the network callbacks can fill that list when they run.
 */
package com.dalranor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.adapter.GoodDetailImageAdapter;
import com.dalranor.adapter.GoodTextAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.GoodDetailBean;
import com.dalranor.bean.GoodDetailImgBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.WhiteView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragment extends BaseFragment
{
    public static final String TITLE = "title";
    /**
     * Used when no arguments were set; it matches none of the three titles, so no branch in
     * onCreateView runs.
     */
    private String mTitle = "Defaut Value";
    private ListView mListView;
    private GoodDetailImageAdapter imgAdapter;
    private List<String> mDatas = new ArrayList<>();
   /**
    * Sent as memberID by initText; nothing in this class assigns it, so the request carries the
    * empty value.
    */
   private String userId= "";
    private GoodDetailBean detailBean;
    private GoodDetailImgBean imgBean;
    private HttpUtils httpUtils;
    private List<String> list;
    private String id;
    private TextView textView;

    @Override
    protected void init()
    {

    }

    @Override
    protected void initLintener()
    {

    }

    @Override
    public boolean onFinish() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before onCreateView because both request methods call it.
        httpUtils = new HttpUtils();

        if (getArguments() != null)
        {
            mTitle = getArguments().getString(TITLE);
            // Without arguments, id stays null and mTitle keeps its default.
            id = getArguments().getString("id");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        textView = (TextView) view.findViewById(R.id.tab_tv);

        // At most one branch runs; a title matching none of the three leaves the list without an
        // adapter or empty view.
        if (mTitle.equals("商品详情")) {
            initData(id);
        }else if (mTitle.equals("商品参数")){
            initText(id);
        }else if ("累计评价".equals(mTitle)){
            // ListView shows textView in place of the list while it has no items; this tab never
            // sets an adapter.
            mListView.setEmptyView(textView);
        }

        return view;
    }

    
    public void initData(String id) {
    
       // Request parameters start from MapUtils.getMap and gain the product id under pid.
       Map<String,String> map = MapUtils.getMap();
        map.put("pid", id);
        httpUtils.postMap("https://api.mall.example/api/product/SelectProductDetailImg/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                imgBean = GsonUtils.json2bean(data, GoodDetailImgBean.class);
                String Descriptions = imgBean.getProductDescriptions();
                list = new ArrayList<String>();
                list.clear();
                // Pull the quoted image address out of each tag in the description HTML
                String[] split = Descriptions.split("/>");
                for (int i = 0; i < split.length ; i++) {
                    // The third '='-separated piece is taken as the quoted value, e.g. the piece
                    // <p><img style="w" src="a.jpg" splits into [<p><img style, "w" src, "a.jpg"
                    // ], so index 2 is "a.jpg" followed by a space.
                    String s = split[i].split("=")[2];
                    // Drops the leading quote and the last two characters (closing quote and
                    // space), turning "a.jpg" plus a space into a.jpg.
                    String substring = s.substring(1, s.length()-2);
                    list.add(substring);
                }
                imgAdapter = new GoodDetailImageAdapter(list);
               imgAdapter.addData(list);
                // A WhiteView is added as a footer before setAdapter, so it sits below the last
                // image.
                WhiteView view = new WhiteView(getContext());
               mListView.addFooterView(view);
                mListView.setAdapter(imgAdapter);
            }
        });
    }
 
    public void initText(String id) {
        HashMap<String,String> params = new HashMap<>();
       Map<String,String> map = MapUtils.getMap();
        map.put("pid", id);
        map.put("memberID", userId);
        httpUtils.postMap("https://api.mall.example/api/Product/SelectProductDetail/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data)
            {
                detailBean = GsonUtils.json2bean(data, GoodDetailBean.class);

                // The rows shown come from getDeatil().getProperty() of the parsed response.
                GoodTextAdapter adapter = new GoodTextAdapter(detailBean.getDeatil().getProperty());
                WhiteView view = new WhiteView(getContext());
                mListView.addFooterView(view);
                mListView.setAdapter(adapter);
            }
        });
    }

    /**
     * Creates a tab with title and id in its arguments, where onCreate reads them; the title must
     * match one of the three in onCreateView for the tab to show content.
     */
    public static TabFragment newInstance(String title,String id)
    {
        TabFragment tabFragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString("id",id);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
}
