/*
 * Shows a list of category titles and, for the selected title, a grid of subclasses and a grid of
 * brands. init shows a loading dialog and requests the titles. When they arrive, the list adapter
 * is built and the first title's ID starts a second request for that category's subclasses and
 * brands. Tapping a list row repeats that second request with the tapped title's ID. The search
 * bar posts a FragmentEvent carrying a new SearchFragment over the default EventBus.
 */
package com.dalranor.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalranor.R;
import com.dalranor.adapter.ClassifyAdapter;
import com.dalranor.adapter.ClassifyBrandAdapter;
import com.dalranor.adapter.ClassifyClassAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.ClassifyBean;
import com.dalranor.bean.ClassifyBrandBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.http.Json2ClassifyBrandBean;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.widgit.NoScrollGridView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_classify)
public class ClassifyFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    @ViewInject(R.id.classify_lv)
    private ListView listView;

    @ViewInject(R.id.classify_classify_gv)
    private NoScrollGridView class_gv;
    @ViewInject(R.id.classify_brand_gv)
    private NoScrollGridView brand_gv;
    @ViewInject(R.id.classify_class_layout)
    private LinearLayout class_layout;
    @ViewInject(R.id.classify_brand_layout)
    private LinearLayout brand_layout;

    @ViewInject(R.id.classify_class)
    private LinearLayout layout_class;
    @ViewInject(R.id.classify_brand_layout)
    private LinearLayout layout_brand;

    @ViewInject(R.id.classify_search)
    private LinearLayout layout_search;

    private HttpUtils httpUtils;
    private ClassifyAdapter adapter;
    private ClassifyClassAdapter classAdapter;
    private ClassifyBrandAdapter brandAdapter;
    private ClassifyBean classifyBean;
    private String id;
    private Dialog dialog;
    @Override
    protected void init() {
        // Both request callbacks share this dialog. The title callback dismisses it right after
        // starting the brand request, so it does not wait for the brand response.
        dialog = DialogUtils.creatLoadingDialog(getContext());
        dialog.show();

        // httpUtils must be created before downLoadData, because that method uses it.
        httpUtils = new HttpUtils();
        downLoadData();

        listView.setOnItemClickListener(this);
    }


    //下载推荐品牌数据
    private void downLoadBrandData(final String id){
        Map<String,String> map = new HashMap<>();
        // The empty HashMap is discarded. "ID" is added to whatever base parameters MapUtils
        // returns.
        map = MapUtils.getMap();
        map.put("ID",id);
        httpUtils.postMap("https://api.mall.example/api/product/ClassTitlelist/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                ClassifyBrandBean brandBean = new ClassifyBrandBean();
                brandBean = Json2ClassifyBrandBean.getBean(data);
                // Each section is hidden when its list is empty and shown otherwise. For example,
                // 0 subclasses and 5 brands leaves only the brand section visible. Each non-empty
                // list gets a new adapter, which replaces the previous category's grid.
                if (brandBean.listProduClasses.size() == 0){
                    class_layout.setVisibility(View.GONE);
                }else {
                    class_layout.setVisibility(View.VISIBLE);
                    layout_class.setVisibility(View.VISIBLE);
                    classAdapter = new ClassifyClassAdapter(brandBean.listProduClasses);
                    class_gv.setAdapter(classAdapter);
                }
                if (brandBean.classBarands.size() == 0 ){
                    brand_layout.setVisibility(View.GONE);
                }else {
                    brand_layout.setVisibility(View.VISIBLE);
                    layout_brand.setVisibility(View.VISIBLE);
                    brandAdapter = new ClassifyBrandAdapter(brandBean.classBarands);
                    brand_gv.setAdapter(brandAdapter);
                }

                dialog.dismiss();
            }
        });
    }

    //下载分类数据
    private void downLoadData(){

        Map<String,String> map2 = MapUtils.getMap();
        httpUtils.postMap("https://api.mall.example/api/product/ClassTitle/", map2, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // classifyBean is kept in a field so that onItemClick can look up the ID of a
                // tapped row in the same list the adapter shows.
                classifyBean = GsonUtils.json2bean(data, ClassifyBean.class);
                adapter = new ClassifyAdapter(classifyBean.getList_ClassTitle());
                // The numeric ID is turned into a String by concatenation. The first title decides
                // which subclasses and brands appear before the user taps anything.
                id = classifyBean.getList_ClassTitle().get(0).getID()+"";
                listView.setAdapter(adapter);
                downLoadBrandData(id);
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void initLintener() {
        layout_search.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the list that the adapter was built from, so the tapped row and the
        // ID sent match.
        adapter.recordPosition(position);
        downLoadBrandData(classifyBean.getList_ClassTitle().get(position).getID()+"");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the search layout is given this listener in initLintener, so this is the only
            // case that can occur.
            case R.id.classify_search:
            EventBus.getDefault().post(new FragmentEvent(new SearchFragment(),null));
        }
    }
}
