/*
 * Shows one brand group, picked by position from the HomePageBean in the arguments, in a grid that
 * starts collapsed to 12 items and expands when the image is tapped. Expanding and collapsing post
 * a BrandEvent with a pixel height and a collapsed flag over EventBus so a listener elsewhere can
 * resize. An incoming ImagetEvent resets the state to collapsed. The fragment registers with
 * EventBus in init and unregisters in onDestroy.
 */
package com.dalranor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalranor.R;
import com.dalranor.adapter.HomePageBrandAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.HomePageBean;
import com.dalranor.event.BrandEvent;
import com.dalranor.event.ImagetEvent;
import com.dalranor.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_page_brand)
public class HomePageBrandFragment extends BaseFragment {
    @ViewInject(R.id.home_page_brand_layout)
    private LinearLayout layout;
    @ViewInject(R.id.home_page_brand_image)
    private ImageView imageView;
    @ViewInject(R.id.home_page_gridview)
    private GridView gridView;
    private HomePageBean homePageBean;
    private List<HomePageBean.BrandListBean> list;
    private List<HomePageBean.BrandListBean> list_first;
    /**
     * list_more refers to the whole group, not only the items past the twelfth.
     */
    private List<HomePageBean.BrandListBean> list_more;
    private int position;
    private HomePageBrandAdapter adapter;
    private int width;
    /**
     * True while the collapsed first 12 are meant to show; each image click flips it, and
     * ImagetEvent sets it back.
     */
    private boolean flag = true;


    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        homePageBean = bundle.getParcelable("brand");
        position = bundle.getInt("position");
        list = new ArrayList<>();
        list_more = new ArrayList<>();
        list_first = new ArrayList<>();
        // Three cases by group size: more than 12 shows the first 12 and posts the collapsed
        // height; 1 to 12 shows every item; 0 leaves adapter null, so the grid gets no adapter.
        if (homePageBean.getBrandList().get(position).size() > 12) {
            list_more = homePageBean.getBrandList().get(position);
            //获取的品牌列表多于12个，先只显示前12个
            for (int i=0;i<12;i++){
                list_first.add(homePageBean.getBrandList().get(position).get(i));
            }
            adapter = new HomePageBrandAdapter(list_first);
            // 279dp is the height posted for the collapsed 12 with the flag true; the expanded
            // heights in the click handler step up by 78dp for each further 4 items.
            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 279), true));

        } else if (homePageBean.getBrandList().get(position).size() <= 12 && homePageBean.getBrandList().get(position).size() > 0) {
            //获取的品牌列表不多于12个，全部显示
            list = homePageBean.getBrandList().get(position);
            adapter = new HomePageBrandAdapter(list);
        }

        gridView.setAdapter(adapter);

    }

    @Override
    protected void initLintener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only groups over 12 toggle; a group of 1 to 12 just shows the up icon and a
                // toast, and an empty group does nothing on click.
                if (homePageBean.getBrandList().get(position).size() > 12) {
                    if (flag) {
                        imageView.setImageResource(R.drawable.brand_down);
                        // Height ladder: 13-16 items give 357dp, 17-20 give 435dp, and so on up to
                        // 747dp for 33-36, each band 78dp above the last, all posted with the flag
                        // false.
                        if (homePageBean.getBrandList().get(position).size() <= 16)
                            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 357), false));
                        if (homePageBean.getBrandList().get(position).size() > 16 && homePageBean.getBrandList().get(position).size() <= 20)
                            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 435), false));
                        if (homePageBean.getBrandList().get(position).size() > 20 && homePageBean.getBrandList().get(position).size() <= 24)
                            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 513), false));
                        if (homePageBean.getBrandList().get(position).size() > 24 && homePageBean.getBrandList().get(position).size() <= 28)
                            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 591), false));
                        if (homePageBean.getBrandList().get(position).size() > 28 && homePageBean.getBrandList().get(position).size() <= 32)
                            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 669), false));
                        if (homePageBean.getBrandList().get(position).size() > 32 && homePageBean.getBrandList().get(position).size() <= 36)
                            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 747), false));
                        // Larger groups grow by the same 78dp per extra row of 4.
                        if (homePageBean.getBrandList().get(position).size() > 36)
                            EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 279 + (homePageBean.getBrandList().get(position).size() - 9) / 4 * 78), false));
                        // Expanding hands the full group to the adapter; collapsing below hands
                        // back the first 12 from list_first.
                        adapter.addData(list_more);
                        flag = false;
                    } else {
                        imageView.setImageResource(R.drawable.brand_up);
                        EventBus.getDefault().post(new BrandEvent(DisplayUtils.dip2px(getContext(), 279), true));
                        adapter.addData(list_first);
                        flag = true;
                    }
                } else if (homePageBean.getBrandList().get(position).size() <= 12 && homePageBean.getBrandList().get(position).size() > 0) {
                    imageView.setImageResource(R.drawable.brand_up);
                    Toast.makeText(getContext(), "无更多内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImagetEvent event) {
        // Resets the flag and icon to collapsed without posting a height or changing the adapter
        // data.
        flag = true;
        imageView.setImageResource(R.drawable.brand_up);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in init so the bus stops holding on to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
