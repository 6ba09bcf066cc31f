/*
 * Collects a new shipping address (consignee, phone, street detail, and a province, city and
 * district chosen on three linked wheels), then posts it to the server. The region tree comes from
 * a JSON string cached under "json" and parsed into a list of Bean provinces whose cities hold
 * counties; the wheels index into that list by their current items. Turning the province wheel
 * rebuilds the city wheel and, through it, the district wheel; turning the city wheel rebuilds
 * only districts. The confirm button copies the three selected GIDs into fields that conserve
 * later checks, and a successful post broadcasts an AddAddressEvent and closes the screen.
 */
package com.dalranor.avtivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.base.BaseApplication;
import com.dalranor.cache.ACache;
import com.dalranor.cache.Bean;
import com.dalranor.cache.Json2Bean;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.AddAddressEvent;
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

public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener,OnWheelChangedListener {
    private RelativeLayout iv_back;//返回键是个布局
    private EditText et_consignee,et_mobile,et_detail_district;//收货人， 联系电话， 详细地址
    private ImageView bt_conserve;  //保存
    private TextView tv_address;
    private Button button;//确定的按钮
    private LinearLayout layout_city;
    HttpUtils httpUtils = new HttpUtils();
    private RegisterGid registerID;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    /**
     * Read from the userinfo preferences in findView. It is the empty string when no USER_ID is
     * stored, and it is sent as MemberID.
     */
    private String userId;    //得到的用户Id
    private SharedPreferences sp;

    List<Bean> list;
    String[] province;//所有省
    String[] city;//所有市
    String[] street;//所有区县
    /**
     * GIDs of the confirmed province, city and district. They stay null until the confirm button
     * succeeds, which makes conserve ask the user to choose an address.
     */
    String street_gid,province_gid,city_gid;
    private PhonelValidatorUtil phonelValidatorUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        //初始化控件
        findView();
        //初始化数据
        initData();
        //绑定监听器
        regisiter();
    }
    /**
     * Registers this activity as the click handler for the four clickable views and as the change
     * listener for all three wheels; onClick and onChanged then dispatch by view id or by wheel
     * identity.
     */
    private void regisiter() {
        iv_back.setOnClickListener(this);
        bt_conserve.setOnClickListener(this);
        button.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        mViewProvince.addChangingListener(this);//省
        mViewCity.addChangingListener(this);//市
        mViewDistrict.addChangingListener(this);//区县
    }

    private void initData() {
        phonelValidatorUtil = new PhonelValidatorUtil();
        String json = ACache.get(BaseApplication.getAppContext()).getAsString("json");
        //json转换后的数据
        list = Json2Bean.getBean(json);
    }

    private void findView() {
        iv_back = (RelativeLayout) findViewById(R.id.add_address_back);
        et_consignee = (EditText) findViewById(R.id.et_newaddress_consignee);//收货人
        et_mobile = (EditText) findViewById(R.id.et_newaddress_mobile);//联系电话
        et_detail_district = (EditText) findViewById(R.id.et_newaddress_detail);//详细街道地址
        bt_conserve = (ImageView) findViewById(R.id.bt_newaddress_conserve);
        button = (Button) findViewById(R.id.address_btn);
        tv_address = (TextView) findViewById(R.id.tv_newaddress_district);

        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        layout_city = (LinearLayout) findViewById(R.id.layout_address_city);
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_back://返回上一级
                finish();
                break;
            case R.id.tv_newaddress_district :
                // The cache is read again on each tap, so regions stored after onCreate are picked
                // up here.
                String json = ACache.get(BaseApplication.getAppContext()).getAsString("json");
                //json转换后的数据
                list = Json2Bean.getBean(json);
                //强制隐藏键盘
                KeyHintUtils.hintKbTwo(this);
                // An empty list keeps the picker hidden and only shows a please-wait toast; with
                // data, the picker and its confirm button replace the save icon.
                if(list.size() > 0){
                    setUpData();//初始化数据
                    layout_city.setVisibility(View.VISIBLE);
                    button.setVisibility(View.VISIBLE);
                    bt_conserve.setVisibility(View.GONE);
                }else{
                    layout_city.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    bt_conserve.setVisibility(View.VISIBLE);
                    Toast.makeText(this,"数据加载中，请稍候", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.bt_newaddress_conserve://保存
                conserve();
                break;
            case R.id.address_btn://城市选择确定
                layout_city.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                bt_conserve.setVisibility(View.VISIBLE);
                try{
                    // Each GID is looked up through the province, city and district indices
                    // currently on the wheels. Any lookup failure is caught and printed, leaving
                    // the earlier GIDs and the address text as they were.
                    province_gid = list.get(mViewProvince.getCurrentItem()).getGID();
                    city_gid = list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getGID();
                    street_gid = list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getCounty().get(mViewDistrict.getCurrentItem()).getGID();
                    // The displayed text joins the three full names with spaces, province first.
                    String address = list.get(mViewProvince.getCurrentItem()).getFullName()+" "+
                            list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getFullName()+" "+
                            list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getCounty().get(mViewDistrict.getCurrentItem()).getFullName();
                    tv_address.setText(address);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                break;

            default:
                break;
        }

    }
    private void conserve(){
        String contact = et_consignee.getText().toString().trim();//收货人
        String tel = et_mobile.getText().toString().trim();// 获取电话号码
        String address = et_detail_district.getText().toString().trim();//地址

        //判断手机格式是否正确
        phonelValidatorUtil.setPhone(tel);
        // Checks run in this order and stop at the first failure: consignee, phone, detail
        // address, region selection, then phone format. A malformed phone also clears the phone
        // field.
        if(TextUtils.isEmpty(contact)){
            Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(tel)){
            Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(address)){
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(province_gid) || TextUtils.isEmpty(street_gid) || TextUtils.isEmpty(city_gid)){
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
        }else if(!phonelValidatorUtil.validatePhone()){
            Toast.makeText(this, "手机号码不正确，请重新输入",Toast.LENGTH_SHORT).show();
            et_mobile.setText("");
        }else{
            Map<String,String> map = MapUtils.getMap();
            map.put("address", address);
            map.put("MemberID", userId);
            map.put("tel", tel);
            map.put("city",city_gid);
            map.put("consignee",contact);
            // The same number is sent under both tel and mobile, and isDefault is sent as 0 for
            // every new address.
            map.put("mobile",tel);
            map.put("isDefault","0");
            map.put("province",province_gid);
            map.put("street",street_gid);
            //提交数据
            httpUtils.postMap("https://api.mall.example/api/user/AddAddress/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                    registerID = GsonUtils.json2bean(data, RegisterGid.class);
                    // Result -10 or -2 shows a failure toast and 0 shows success; any other number
                    // falls through with no message.
                    switch (Integer.parseInt(registerID.getResult())) {
                        case -10:
                            Toast.makeText(AddAddressActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(AddAddressActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 0:
                            Toast.makeText(AddAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // Posting AddAddressEvent on the default EventBus notifies any
                            // subscribers that an address was added before this screen closes.
                            EventBus.getDefault().post(new AddAddressEvent());
                            finish();
                            break;
                    }
                }
            });
        }
    }
    private void setUpData() {

        // Builds the province labels from each Bean's full name in list order, so wheel index i
        // maps back to list.get(i).
        province = new String[list.size()];//显示省
        for (int i = 0; i < list.size(); i++) {
            //依次获取Bean对象
            province[i] = list.get(i).getFullName();
        }

        //设置省adapter
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, province));
        // 设置可见条目
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // 设置市区加载
        updateCities();
        //  设置县城加载
        updateAreas();

    }
    private void updateCities() {
        try{
            int pCurrent = mViewProvince.getCurrentItem();
            // Sizes the city labels from the province currently on the wheel. For example, a
            // province with 3 cities gives a 3-entry array whose indices match getCity().
            city = new String[list.get(pCurrent).getCity().size()];
            for (int i = 0; i < list.get(pCurrent).getCity().size(); i++) {
                city[i] = list.get(pCurrent).getCity().get(i).getFullName();
            }
            if (city == null) {
                city= new String[] { "" };
            }
            //市区adapter,city为数组
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, city));
            // Resetting the city wheel to 0 before updateAreas keeps the district lookup inside
            // the new province's city list.
            mViewCity.setCurrentItem(0);
            updateAreas();//再加载县城
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
    private void updateAreas() {
     try{
         mViewCity.getCurrentItem();
         // Reads the counties of the city at the current province and city indices. An
         // out-of-range index throws and is caught, leaving the district wheel unchanged.
         street = new String[list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getCounty().size()];
         for (int i = 0; i < list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getCounty().size(); i++) {
             street[i] = list.get(mViewProvince.getCurrentItem()).getCity().get(mViewCity.getCurrentItem()).getCounty().get(i).getFullName();
         }
         if (street == null) {
             street= new String[] { "" };
         }
         mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, street));
         // Resetting to the first district keeps the selection within the new, possibly shorter,
         // county list.
         mViewDistrict.setCurrentItem(0);
     }catch(Exception ex){
         ex.printStackTrace();
     }
    }

    //加入友盟统计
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

    //  滚轮滑动
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change cascades through updateCities into updateAreas; a district change
        // needs no rebuild.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
    }
}
