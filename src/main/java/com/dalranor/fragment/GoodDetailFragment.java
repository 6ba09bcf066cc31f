package com.dalranor.fragment;

import android.widget.ListView;

import com.dalranor.R;
import com.dalranor.adapter.GoodDetailImageAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.GoodDetailImgBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.WhiteView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情Fragment,详细数据
 */
@ContentView(R.layout.fragment_good_detail)
public class GoodDetailFragment extends BaseFragment {

    @ViewInject(R.id.good_detail_lv)
    private ListView listView;

    private WhiteView whiteView;

    private GoodDetailImgBean imgBean;

    private GoodDetailImageAdapter imgAdapter;
    private String id;
    private String userId = "";

    HttpUtils httpUtils =new HttpUtils();
    public GoodDetailFragment() {
        // Required empty public constructor
    }


    @Override
    protected void init() {
        // Needs an arguments Bundle holding "id", otherwise this line throws.
        id = getArguments().getString("id");
        whiteView = new WhiteView(getContext());
        initData(id);
    }

    @Override
    protected void initLintener() {
    }

    private List<String> list;

    /**
     * 初始化商品详情图像数据
     *
     * @param id 商品id
     */
    public void initData(String id) {

        Map<String, String> map = MapUtils.getMap();
        map.put("pid", id);
        httpUtils.postMap("https://api.shop.example/api/product/SelectProductDetailImg/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                //解析Json数据
                imgBean = GsonUtils.json2bean(data, GoodDetailImgBean.class);
                //取出商品详情html片段
                String html = imgBean.getProductDescriptions();
                //用于处理html从中获取img地址，并保存到list集合中
                list = new ArrayList<>();
                list.clear();
                //对html代码进行拆分，并遍历
                String[] s = html.split("\"");
                // Splitting on quotes makes each quoted attribute value its own piece; for
                // example, a tag with one quoted src value splits into three pieces, the middle
                // one being the value. Any piece containing the text is kept, whether or not it is
                // an image address.
                for (int i = 0; i < s.length; i++) {
                    if (s[i].contains("http://www.")) {
                        list.add(s[i]);
                    }
                }
                imgAdapter = new GoodDetailImageAdapter(list);
                imgAdapter.addData(list);
                // The footer is added before setAdapter, and a footer is added again each time
                // this callback runs.
                listView.addFooterView(whiteView);
                listView.setAdapter(imgAdapter);
            }
        });
    }
}
