/*
 * Lets the user edit one saved shipping address and submit the change to the server. The address
 * comes in through the launching Intent and prefills the form, and a province/city/district region
 * list is read from the ACache entry "json". Three linked wheels pick a region from that list;
 * confirming the pick stores the chosen GIDs in fields. Saving validates the phone number, posts
 * every field as a form map, and on a zero result posts a ReviseAddressEvent over EventBus and
 * closes the screen.
 */
package com.dalranor.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.base.BaseApplication;
import com.dalranor.bean.AddressBean;
import com.dalranor.cache.ACache;
import com.dalranor.cache.Bean;
import com.dalranor.cache.Json2Bean;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.ReviseAddressEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.KeyHintUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.PhonelValidatorUtil;
import com.dalranor.widgit.iosaddress.ArrayWheelAdapter;
import com.dalranor.widgit.iosaddress.OnWheelChangedListener;
import com.dalranor.widgit.iosaddress.WheelView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改地址
 *
 */
public class ReviseAddressActivity extends AppCompatActivity implements
        View.OnClickListener, OnWheelChangedListener {
    private int editPosition;
    /**
     * The address being edited, taken from the "AddressItem" Intent extra; it supplies the
     * prefilled text and the fallback region values for the request.
     */
    private AddressBean.ListBean listBean;
    /**控件*/
    private EditText et_consignee,et_mobile,et_detail_district;
    private RelativeLayout iv_back;
    private Button bt_conserve;//保存按钮
    /**地址选择器所需控件*/
    private WheelView mViewProvince;// “省”滚轮
    private WheelView mViewCity;// 市滚轮
    private WheelView mViewDistrict;// 县/地区滚轮
    private TextView tv_address;//地址提示信息
    private LinearLayout layout_city;//城市选择器
    private Button button;//选择的地址按钮
    /***网络请求*/
    HttpUtils httpUtils = new HttpUtils();
    private RegisterGid registerID;
    String[] province;
    String[] city ;
    String[] street;

    private RegisterGid registerGid;
    List<Bean> list;
    /**
     * Stay null until the user confirms a wheel pick, so the save handler can tell whether the
     * region was changed.
     */
    String province_gid,city_gid,street_gid;//GID
    /**数据存储*/
    private SharedPreferences sp; // 使用sp读取userid
    private String userId;

    private Intent intent;
    /**
     * Sent as the "isDefault" request field; it is copied from the incoming address and is never
     * changed by this screen.
     */
    private int  isdefault =0;//0不是默认

    private PhonelValidatorUtil validatorUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: getData sets listBean and validatorUtil, findView
        // needs listBean for the region label, and regisiter needs both the bean and the bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_address);
        getData();
        findView();
        regisiter();

    }

    private void regisiter() {
        et_consignee.setText(listBean.getConsignee());
        et_mobile.setText(listBean.getTel());
        et_detail_district.setText(listBean.getAddress());
        // Only a value of 1 keeps the address as default, and any other number becomes 0; text
        // that is not a number makes parseInt throw here.
        if (Integer.parseInt(listBean.getIsDefault())==1){
            isdefault=1;
        }else {
            isdefault=0;
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns result code 1 with no data Intent, so the caller can tell this exit
                // apart from a save, which finishes without setting a result.
                setResult(1, null);
                finish();
            }
        });

        // 点击按钮, 保存地址信息
        bt_conserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String displayname = et_consignee.getText().toString().trim();
                String cellphone = et_mobile.getText().toString().trim();
                String fulladdress = et_detail_district.getText().toString()
                        .trim();

                validatorUtil.setPhone(cellphone);
                // An invalid number clears the phone field and returns before any request is
                // built, so nothing is sent.
                if (!validatorUtil.validatePhone()) {
                    Toast.makeText(getApplicationContext(), "手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    et_mobile.setText("");
                    return;
                }

                // 传递重新编辑后的信息
                Map<String,String> map = MapUtils.getMap();

                // The same phone number is sent under both "tel" and "mobile".
                map.put("ID",""+listBean.getID());
                map.put("address",fulladdress);
                map.put("tel",cellphone);

                // Each region key falls back to the stored address value when no wheel pick was
                // confirmed. For example, if the user edits only the phone, the original city,
                // province and street values are resent unchanged.
                if (city_gid==null){
                    map.put("city",listBean.getCity());//市
                }else {
                    map.put("city",city_gid);
                }

                if (province_gid==null){
                    map.put("province",listBean.getProvince());//省
                }else {
                    map.put("province",province_gid);//省
                }

                if (street_gid==null){
                    map.put("street",listBean.getStreet());//区
                }else {
                    map.put("street",street_gid);//区
                }

                map.put("consignee",displayname);
                map.put("mobile",cellphone);
                map.put("isDefault",""+isdefault);

                httpUtils.postMap("https://api.mall.example/api/user/UpdateAddress/", map, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        registerID = GsonUtils.json2bean(data, RegisterGid.class);
                        // The result string is parsed as an int. Codes -10 and -2 show a failure
                        // toast, 0 broadcasts the change and closes the screen, and any other code
                        // leaves the screen open with no message.
                        switch (Integer.parseInt(registerID.getResult())) {
                            case -10:
                                Toast.makeText(ReviseAddressActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                                Toast.makeText(ReviseAddressActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                break;
                            case 0://成功
                                Toast.makeText(ReviseAddressActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // The event is posted before finish, so any EventBus subscriber
                                // can refresh its address list.
                                EventBus.getDefault().post(new ReviseAddressEvent());
                                finish();
                                break;
                        }
                    }
                });
            }
        });
    }

    private void getData() {
        intent = getIntent();
        listBean = (AddressBean.ListBean) intent.getSerializableExtra("AddressItem");
        // Defaults to -1 when the extra is missing.
        editPosition = intent.getIntExtra("editPosition", -1);
        validatorUtil = new PhonelValidatorUtil();

        String json = ACache.get(BaseApplication.getAppContext()).getAsString("json");
        // The cached region list may still be empty here; the label click reloads it from the
        // cache before the wheels are filled.
        list =  Json2Bean.getBean(json);
    }

    private void findView() {
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_detail_district = (EditText) findViewById(R.id.et_detail_district);

        iv_back = (RelativeLayout) findViewById(R.id.revise_address_back);
        bt_conserve = (Button) findViewById(R.id.bt_conserve);

        button = (Button) findViewById(R.id.revise_adress_btn);
        tv_address = (TextView) findViewById(R.id.revise_adress_tv);

        mViewProvince = (WheelView) findViewById(R.id.address_id_province);
        mViewCity = (WheelView) findViewById(R.id.address_id_city);
        mViewDistrict = (WheelView) findViewById(R.id.address_id_district);

        layout_city = (LinearLayout) findViewById(R.id.revise_adress_city);

        // The label starts with the stored region text and is replaced by the names of the
        // confirmed wheel pick.
        tv_address.setText(listBean.getContury());
        button.setOnClickListener(this);
        tv_address.setOnClickListener(this);// 添加地址条目的点击事件
        // add listeners
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Reads the user id from the "userinfo" preferences, with an empty string when none is
        // stored.
        userId = sp.getString("USER_ID", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.revise_adress_tv:// 添加地址条目的点击事件

                // Re-reads the cache on every tap, so region data stored after the screen opened
                // is picked up.
                String json = ACache.get(BaseApplication.getAppContext()).getAsString("json");
                list =  Json2Bean.getBean(json);
                // 键盘自动消失
                KeyHintUtils.hintKbTwo(this);
                // The wheel panel and its confirm button are shown only when the list is
                // non-empty; meanwhile the save button is hidden, so a pick must be confirmed
                // before saving again.
                if (list.size()>0){
                    setUpData();
                    layout_city.setVisibility(View.VISIBLE);
                    button.setVisibility(View.VISIBLE);
                    bt_conserve.setVisibility(View.GONE);
                }else {
                    layout_city.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    bt_conserve.setVisibility(View.VISIBLE);
                    Toast.makeText(this,"数据加载中，请稍候",Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.revise_adress_btn:// 地址选择完确定按钮的点击事件

                layout_city.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                bt_conserve.setVisibility(View.VISIBLE);

                try {
                    // 将地址组装到一起
                    street_gid =  list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getCounty().get(mViewDistrict.getCurrentItem()).getGID();
                    city_gid =  list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getGID();
                    province_gid =  list.get(mViewProvince.getCurrentItem()).getGID();
                    // Joins the three full names with single spaces, giving the form "province
                    // city district".
                    String address = list.get(mViewProvince.getCurrentItem()).getFullName()+ " "
                            + list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getFullName()+" "
                            + list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getCounty().get(mViewDistrict.getCurrentItem()).getFullName();
                    tv_address.setText(address);
                } catch (Exception e) {
                    // A failed lookup is only logged; the panel is already hidden and the label
                    // keeps its previous text.
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setUpData() {
            // Fills the province wheel with the full names in list order, so a wheel index maps
            // directly to a list index.
            province = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                province[i] =  list.get(i).getFullName();
            }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, province));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already refreshes the district wheel, so the following updateAreas call
        // rebuilds that wheel a second time with the same data.
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {

        try {
            int pCurrent = mViewCity.getCurrentItem();
            // Reads the counties of the city at the current city index under the current province.
            // For example, province index 2 and city index 0 show the counties of the first city
            // of the third province.
            street = new String[ list.get(mViewProvince.getCurrentItem()).getCity().get(pCurrent).getCounty().size()];

            for (int i = 0; i < list.get(mViewProvince.getCurrentItem()).getCity().get(pCurrent).getCounty().size(); i++) {
                street[i] =  list.get(mViewProvince.getCurrentItem()).getCity().get(pCurrent).getCounty().get(i).getFullName();
            }

            if (street == null) {
                street = new String[] { "" };
            }
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, street));
            // Resets to the first district whenever the city changes, so a stale index from a
            // longer list cannot remain.
            mViewDistrict.setCurrentItem(0);
        } catch (Exception e) {
            // An index outside the list is only logged, and the district wheel keeps its previous
            // adapter.
            e.printStackTrace();
        }

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {

        try {
            int pCurrent = mViewProvince.getCurrentItem();
            // Builds the city names for the province at the current province index.
            city = new String[ list.get(pCurrent).getCity().size()];
            for (int i = 0; i < list.get(pCurrent).getCity().size(); i++) {
                city[i] =  list.get(pCurrent).getCity().get(i).getFullName();
            }
            if (city == null) {
                city = new String[] { "" };
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, city));
            // Resetting to the first city before updateAreas keeps the district list matched to a
            // city that exists in the new province.
            mViewCity.setCurrentItem(0);
            updateAreas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds both lower wheels and a city change rebuilds only districts;
        // moving the district wheel triggers no rebuild.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
    }
}
