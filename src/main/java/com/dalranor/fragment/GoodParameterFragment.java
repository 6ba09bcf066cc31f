/*
 * Loads one product's details for the id passed in the fragment arguments and lists its properties
 * in a ListView. init reads the id and calls initText, which posts the id with memberID to the
 * product-detail endpoint; on success the JSON is parsed into GoodDetailBean and its property list
 * backs a GoodTextAdapter.
 */
package com.dalranor.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.dalranor.R;
import com.dalranor.adapter.GoodTextAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.GoodDetailBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.WhiteView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_good_parameter)
public class GoodParameterFragment extends BaseFragment {
    @ViewInject(R.id.good_parameter_lv)
    private ListView listView;
    private GoodDetailBean detailBean;
    private String id;
    private String userId = "";

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        initText(id);
    }

    @Override
    protected void initLintener() {
    }

    public void initText(String id) {
        Map<String, String> map = new HashMap<>();
        map = MapUtils.getMap();
        map.put("pid", id);
        // userId is only set at its declaration in this class, so memberID always carries that
        // initial value.
        map.put("memberID", userId);
        httpUtils.postMap("https://api.shop.example/api/Product/SelectProductDetail/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                detailBean = GsonUtils.json2bean(data, GoodDetailBean.class);
                GoodTextAdapter textAdapter = new GoodTextAdapter(detailBean.getDeatil().getProperty());
                WhiteView whiteView = new WhiteView(listView.getContext());
                // The footer is added before setAdapter because older ListView versions reject
                // addFooterView once an adapter is set.
                listView.addFooterView(whiteView);
                listView.setAdapter(textAdapter);
            }
        });
    }

    /**
     * Field initializers run at construction, so httpUtils already exists when init calls
     * initText, even though it is declared last.
     */
    HttpUtils httpUtils = new HttpUtils();

}
