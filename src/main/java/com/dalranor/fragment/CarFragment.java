/*
 * Runs a shuttle booking flow. The user enters a name and phone number and asks for an SMS code,
 * which starts a 120-second lock on the code button. The user then submits the code, and on
 * verification the fragment downloads reservation data into carBean and opens a booking dialog. In
 * that dialog a date, direction, departure time and seat count are chosen through one reusable
 * drop-down popup, whose picks come back through onItemClick and setStatus, with the flag field
 * telling which picker is open. A separate button logs an analytics event, starts periodic
 * location updates and opens the DIOpenSDK page.
 */
package com.dalranor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sdu.didi.openapi.DIOpenSDK;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.adapter.AbstractSpinerAdapter;
import com.dalranor.adapter.CustemSpinerAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.CalendarBean;
import com.dalranor.bean.CarBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DateUtil;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.MyTextView;
import com.dalranor.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_car)
public class CarFragment extends BaseFragment implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    @ViewInject(R.id.car_name)
    private EditText car_name;
    @ViewInject(R.id.car_phone)
    private EditText car_phone;
    @ViewInject(R.id.car_code)
    private EditText car_code;
    @ViewInject(R.id.car_getcode)
    private TextView car_getcode;
    @ViewInject(R.id.car_layout_comit)
    private RelativeLayout car_subscrbe;
    @ViewInject(R.id.car_back)
    private RelativeLayout car_back;
    @ViewInject(R.id.didi_btn)
    private ImageView didi_image;

    /**
     * Stays null until getCode first runs with both fields filled, which is why every dialog close
     * handler checks it before cancelling.
     */
    private TimeCount mTiemTimeCount;
    private SharedPreferences sp;
    private String userId;
    /**
     * The dialog views from here down are looked up again each time showDialog(CarBean) runs, so
     * they always point at the most recently opened booking dialog.
     */
    private TextView tv_year;
    private TextView tv_month;
    private LinearLayout layout;
    private TextView tv_direction;
    private TextView tv_time;
    private TextView et_num;
    private LinearLayout car_dialog_direction_layout, car_dialog_time_layout;
    private LinearLayout car_dialog_num_layout;
    /**
     * Set only when the response to a date-cell click arrives; the direction and time pickers read
     * from it instead of carBean once flag_direction and flag_time are false.
     */
    private CalendarBean calendarBean;
    private SpinerPopWindow mSpinerPopWindow;
    private AbstractSpinerAdapter mAdapter;
    /**
     * Holds the entries of the direction or time popup now shown, so setStatus can turn a clicked
     * position back into its text.
     */
    private List<String> mList;
    private CarBean carBean;
    private TextView tv_total_num;
    private int index = 0;
    /**
     * The calendar value sent as "Calendar" when submitting. It starts as the first calendar
     * entry, is replaced by the date cell the user clicks, and is then overwritten by the calendar
     * the server returns for that date.
     */
    private String date_day;
    /**
     * Names the open picker as "direction", "time" or "seat" and decides which views setStatus
     * writes; it stays null until the first popup is opened.
     */
    private String flag = null;
    /**
     * list_seat holds the seat numbers 1..N offered in the seat popup. list_total_seat and
     * list_couse hold the seat count and course of each departure, in the same order as the time
     * list, so one popup position indexes all three.
     */
    private List<String> list_seat, list_total_seat, list_couse;
    private LinearLayout dialog_comit_layout;
    private LinearLayout dialog_success;
    /**
     * The course of the chosen departure, copied from list_couse in setStatus and sent as "course"
     * on submit.
     */
    private String couse;
    /**
     * While true, the direction and time pickers read from the downloaded carBean. Each new
     * booking dialog sets both back to true, and both become false once a date's calendarBean has
     * arrived.
     */
    private boolean flag_direction = true;
    private boolean flag_time = true;
    private boolean flag_timecount = true;

    //声明LocationClient类
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * One shared instance serves every request in this fragment; each callback handles only the
     * success case and decides the outcome by searching the response text.
     */
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void init() {
        // Created once and afterwards only cleared and refilled, so each popup and setStatus work
        // on the same list instances.
        mList = new ArrayList<>();
        list_seat = new ArrayList<>();
        list_total_seat = new ArrayList<>();
        list_couse = new ArrayList<>();
        // The listener is registered here and the options are applied in initLocation, but no
        // location request is made until startLocation runs from the ride button.
        mLocationClient = new LocationClient(this.getContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to an empty string when USER_ID is absent; the value is later sent as
        // "memberid" with the booking.
        userId = sp.getString("USER_ID", "");
        initLocation();
    }

    /**
     * Requires a non-empty trimmed name and phone, otherwise it shows a message dialog and sends
     * nothing.
     */
    private void getCode() {
        String name = car_name.getText().toString().trim();
        String phone = car_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            // 120000 ms with 1000 ms ticks. The countdown starts before the request is sent, so
            // the button locks even when the SMS later fails.
            mTiemTimeCount = new TimeCount(1000 * 120, 1000);
            mTiemTimeCount.start();
            Map<String, String> map = MapUtils.getMap();
            map.put("Mobile", phone);
            // Each marker is checked on its own with contains, so a response holding several
            // markers shows several toasts, and one holding none shows nothing.
            httpUtils.postMap("https://api.shuttle-booking.example/api/Service/GetBusAppointmentSMSCode/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                    if (data.contains("SystemInfoError")) {
                        Toast.makeText(getContext(), "版本信息错误", Toast.LENGTH_SHORT).show();
                    }
                    if (data.contains("UnableToSend")) {
                        Toast.makeText(getContext(), "短息发送失败", Toast.LENGTH_SHORT).show();
                    }
                    if (data.contains("ExistsMobile")) {
                        Toast.makeText(getContext(), "已发送短信验证码", Toast.LENGTH_SHORT).show();
                    }
                    if (data.contains("SystemInfoError")) {
                        Toast.makeText(getContext(), "系统错误", Toast.LENGTH_SHORT).show();
                    }
                    if (data.contains("success")) {
                        Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            showDialog(getContext(), "姓名手机号码不能为空", false);
        }

    }

    /**
     * Checks name and phone first, then the code, so an empty name gives the name/phone message
     * even when the code is also empty.
     */
    private void subscribe() {
        final String name = car_name.getText().toString().trim();
        String phone = car_phone.getText().toString().trim();
        String code = car_code.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            if (TextUtils.isEmpty(code)) {
                showDialog(getContext(), "请输入验证码", false);
            } else {
                Map<String, String> map = MapUtils.getMap();
                map.put("Mobile", phone);
                map.put("MoblieCode", code);
                // Only a response containing "VerificationSuccessful" goes on to load the booking
                // data; every other result just shows a toast.
                httpUtils.postMap("https://api.shuttle-booking.example/api/Service/ResBusApppontmentSMSCode/", map, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        if (data.contains("SystemInfoError")) {
                            Toast.makeText(getContext(), "版本信息错误", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("not_Exists_Code")) {
                            Toast.makeText(getContext(), "手机号码不存在验证码", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("VerificationFail")) {
                            Toast.makeText(getContext(), "验证码不匹配", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("SystemInfoError")) {
                            Toast.makeText(getContext(), "系统错误", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("VerificationSuccessful")) {
                            Toast.makeText(getContext(), "匹配成功", Toast.LENGTH_SHORT).show();
                            downDialogData();
                        }
                    }
                });
            }
        } else {
            showDialog(getContext(), "姓名手机号码不能为空", false);
        }
    }

    /**
     * Sends only the base map from MapUtils, parses the response into carBean and opens the
     * booking dialog with it; this is the single way into the booking dialog.
     */
    private void downDialogData() {
        Map<String, String> map = MapUtils.getMap();
        httpUtils.postMap("https://api.shuttle-booking.example/api/Service/ReservationInformation/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                carBean = GsonUtils.json2bean(data, CarBean.class);
                showDialog(getContext(), carBean);
            }
        });
    }

    /**
     * Builds the booking dialog. The bean must have at least two operations, because indexes 0 and
     * 1 are read, and operation 0 needs at least one station. DateUtil.getString must also give at
     * least three parts for each calendar value.
     */
    private void showDialog(Context context, final CarBean bean) {
        // Resetting both flags makes a newly opened dialog read from the fresh carBean instead of
        // a calendarBean kept from an earlier dialog.
        flag_time = flag_direction = true;
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Back and outside taps cannot close it, so it is only closed through iv_close or the two
        // success buttons, and each of these also resets the code countdown.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The window content is replaced after show(), so everything visible comes from dialog_car
        // and the views below are looked up in that layout.
        window.setContentView(R.layout.dialog_car);
        ImageView iv_close = (ImageView) window.findViewById(R.id.car_dialog_close);
        tv_year = (TextView) window.findViewById(R.id.car_dialog_year);
        tv_month = (TextView) window.findViewById(R.id.car_dialog_month);
        layout = (LinearLayout) window.findViewById(R.id.car_dialog_layout);
        tv_direction = (TextView) window.findViewById(R.id.car_dialog_direction);
        tv_time = (TextView) window.findViewById(R.id.car_dialog_time);
        et_num = (TextView) window.findViewById(R.id.car_dialog_num);
        tv_total_num = (TextView) window.findViewById(R.id.car_dialog_total_num);
        TextView tv_comit = (TextView) window.findViewById(R.id.car_dialog_comit);
        final TextView tv_content = (TextView) window.findViewById(R.id.dialog_sucess_content);
        dialog_comit_layout = (LinearLayout) window.findViewById(R.id.dialog_comit_layout);
        dialog_success = (LinearLayout) window.findViewById(R.id.dialog_success);
        car_dialog_direction_layout = (LinearLayout) window.findViewById(R.id.car_dialog_direction_layout);
        car_dialog_time_layout = (LinearLayout) window.findViewById(R.id.car_dialog_time_layout);
        car_dialog_num_layout = (LinearLayout) window.findViewById(R.id.car_dialog_num_layout);
        LinearLayout dialog_sucess_close = (LinearLayout) window.findViewById(R.id.dialog_sucess_close);
        LinearLayout dialog_sucess_follow = (LinearLayout) window.findViewById(R.id.dialog_sucess_follow);

        // The year and month header comes from parts 0 and 1 of the first operation's calendar and
        // is not changed when another date is picked.
        String[] dateParts = DateUtil.getString(bean.getOperations().get(0).getCalendar());
        tv_year.setText(dateParts[0] + "年");
        tv_month.setText(dateParts[1] + "月");
        // The first station's seat count is the starting seat limit until a departure time is
        // chosen and setStatus replaces it.
        tv_total_num.setText(bean.getOperations().get(0).getListStation().get(0).getSite() + "");
        // Adds one clickable day cell per calendar entry. The first cell starts highlighted in
        // white and its value becomes the default date_day.
        for (int i = 0; i < bean.getListCalendar().size(); i++) {
            final MyTextView view = new MyTextView(getContext());
            String[] day = DateUtil.getString(bean.getListCalendar().get(i));
            if (i == 0) {
                view.layout.setBackgroundResource(R.color.white);
                date_day = bean.getListCalendar().get(0);
            }
            view.tv.setText(day[2]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns every cell back to text_yellow and then whites out the clicked one, so
                    // exactly one date looks selected.
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        MyTextView myTextView = (MyTextView) layout.getChildAt(j);
                        myTextView.layout.setBackgroundResource(R.color.text_yellow);
                    }
                    view.layout.setBackgroundResource(R.color.white);
                    // Matches the clicked cell to a calendar entry by the first two characters of
                    // its day part, and the last matching entry wins. For example, a cell whose
                    // text starts with "12" picks the entry whose day part also starts with "12".
                    // Cell text shorter than two characters makes substring throw.
                    String get_day = view.tv.getText().toString().substring(0, 2);
                    for (int i = 0; i < bean.getListCalendar().size(); i++) {
                        if (DateUtil.getString(bean.getListCalendar().get(i))[2].substring(0, 2).equals(get_day)) {
                            date_day = bean.getListCalendar().get(i);
                        }
                    }
                    Map<String, String> map = MapUtils.getMap();
                    map.put("Calendar", date_day);
                    // The request is asynchronous, so until the response comes back the pickers
                    // keep reading carBean and date_day holds the locally matched value.
                    httpUtils.postMap("https://api.shuttle-booking.example/api/Service/GetInformationByCaledar/", map, new HttpUtils.HttpCallBack() {
                        @Override
                        public void onSusscess(String data) {
                            calendarBean = GsonUtils.json2bean(data, CalendarBean.class);
                            date_day = calendarBean.getOperations().get(0).getCalendar();
                            // From here on the pickers use this date's operations. A direction or
                            // time already shown in the dialog is not cleared.
                            flag_time = false;
                            flag_direction = false;
                        }
                    });
                }
            });
            layout.addView(view);
        }
        // Offers the two stations of operations 0 and 1 as the direction choices; which data set
        // is read depends on flag_direction.
        tv_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list;
                if (flag_direction) {
                    list = new ArrayList<>();
                    list.add(bean.getOperations().get(0).getStation());
                    list.add(bean.getOperations().get(1).getStation());
                    mList.clear();
                    mList.addAll(list);
                    // The flag has to be set before the popup opens, because setStatus reads it
                    // when an item is clicked.
                    flag = "direction";
                    initPopWindow(car_dialog_direction_layout, list);
                } else {
                    list = new ArrayList<>();
                    list.add(calendarBean.getOperations().get(0).getStation());
                    list.add(calendarBean.getOperations().get(1).getStation());
                    mList.clear();
                    mList.addAll(list);
                    flag = "direction";
                    initPopWindow(car_dialog_direction_layout, list);
                }
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_direction.getText().toString().equals("") || tv_direction.getText().toString() == null) {
                    Toast.makeText(getContext(), "请选择班次方向", Toast.LENGTH_SHORT).show();
                }
                List<String> list;
                List<String> list_c;
                // Chooses the operation by exact match on the two fixed direction labels: the
                // first label reads operation 1 and the second reads operation 0. Any other text
                // opens no time popup.
                if (tv_direction.getText().toString().equals("上海筑巢展厅—马陆地铁站")) {
                    if (flag_time) {
                        list = new ArrayList<>();
                        list_c = new ArrayList<>();
                        // Gathers the departure time and course of each station into two lists in
                        // the same order, so a popup position points to the matching course.
                        for (int i = 0; i < bean.getOperations().get(1).getListStation().size(); i++) {
                            list.add(bean.getOperations().get(1).getListStation().get(i).getTime());
                            list_c.add(bean.getOperations().get(1).getListStation().get(i).getCourse() + "");
                        }
                        list_couse.clear();
                        list_couse.addAll(list_c);
                        List<String> list_s = new ArrayList<>();
                        for (int i = 0; i < bean.getOperations().get(1).getListStation().size(); i++) {
                            list_s.add(bean.getOperations().get(1).getListStation().get(i).getSite() + "");
                            list_c.add(bean.getOperations().get(1).getListStation().get(i).getCourse() + "");
                        }
                        // The seat counts are kept in the same order as the times, so setStatus
                        // can show the chosen departure's seat limit.
                        list_total_seat.clear();
                        list_total_seat.addAll(list_s);
                        mList.clear();
                        mList.addAll(list);
                        flag = "time";
                        initPopWindow(car_dialog_time_layout, list);
                    } else {
                        list = new ArrayList<>();
                        list_c = new ArrayList<>();
                        for (int i = 0; i < calendarBean.getOperations().get(1).getListStation().size(); i++) {
                            list.add(calendarBean.getOperations().get(1).getListStation().get(i).getTime());
                            list_c.add(calendarBean.getOperations().get(1).getListStation().get(i).getCourse() + "");
                        }
                        list_couse.clear();
                        list_couse.addAll(list_c);
                        List<String> list_s = new ArrayList<>();
                        for (int i = 0; i < calendarBean.getOperations().get(1).getListStation().size(); i++) {
                            list_s.add(calendarBean.getOperations().get(1).getListStation().get(i).getSite() + "");
                            list_c.add(calendarBean.getOperations().get(1).getListStation().get(i).getCourse() + "");
                        }
                        list_total_seat.clear();
                        list_total_seat.addAll(list_s);
                        mList.clear();
                        mList.addAll(list);
                        flag = "time";
                        initPopWindow(car_dialog_time_layout, list);
                    }
                }
                if (tv_direction.getText().toString().equals("马陆地铁站—上海筑巢展厅")) {
                    if (flag_time) {
                        list = new ArrayList<>();
                        list_c = new ArrayList<>();
                        for (int i = 0; i < bean.getOperations().get(0).getListStation().size(); i++) {
                            list.add(bean.getOperations().get(0).getListStation().get(i).getTime());
                            list_c.add(bean.getOperations().get(0).getListStation().get(i).getCourse() + "");
                        }
                        list_couse.clear();
                        list_couse.addAll(list_c);
                        List<String> list_s = new ArrayList<>();
                        for (int i = 0; i < bean.getOperations().get(0).getListStation().size(); i++) {
                            list_s.add(bean.getOperations().get(0).getListStation().get(i).getSite() + "");
                            list_c.add(bean.getOperations().get(0).getListStation().get(i).getCourse() + "");
                        }
                        list_total_seat.clear();
                        list_total_seat.addAll(list_s);
                        mList.clear();
                        mList.addAll(list);
                        flag = "time";
                        initPopWindow(car_dialog_time_layout, list);
                    } else {
                        list = new ArrayList<>();
                        list_c = new ArrayList<>();
                        for (int i = 0; i < calendarBean.getOperations().get(0).getListStation().size(); i++) {
                            list.add(calendarBean.getOperations().get(0).getListStation().get(i).getTime());
                            list_c.add(calendarBean.getOperations().get(0).getListStation().get(i).getCourse() + "");
                        }
                        list_couse.clear();
                        list_couse.addAll(list_c);
                        List<String> list_s = new ArrayList<>();
                        for (int i = 0; i < calendarBean.getOperations().get(0).getListStation().size(); i++) {
                            list_s.add(calendarBean.getOperations().get(0).getListStation().get(i).getSite() + "");
                            list_c.add(calendarBean.getOperations().get(0).getListStation().get(i).getCourse() + "");
                        }
                        list_total_seat.clear();
                        list_total_seat.addAll(list_s);
                        mList.clear();
                        mList.addAll(list);
                        flag = "time";
                        initPopWindow(car_dialog_time_layout, list);
                    }
                }
            }
        });
        // Opens only once a direction and a time are showing, and offers the numbers 1 through the
        // seat limit in tv_total_num. For example, a limit of "4" gives 1, 2, 3, 4. A limit that
        // is not an integer makes parseInt throw.
        et_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_direction.getText().toString().equals("") || tv_direction.getText().toString() == null) {
                    Toast.makeText(getContext(), "请选择班次方向", Toast.LENGTH_SHORT).show();
                } else {
                    if (tv_time.getText().toString().equals("") || tv_direction.getText().toString() == null) {
                        Toast.makeText(getContext(), "请选择班次时间", Toast.LENGTH_SHORT).show();
                    } else {
                        flag = "seat";
                        List<String> list = new ArrayList<>();
                        for (int i = 1; i < (Integer.parseInt(tv_total_num.getText().toString())) + 1; i++) {
                            list.add(i + "");
                        }
                        list_seat.clear();
                        list_seat.addAll(list);
                        initPopWindow(car_dialog_num_layout, list);
                    }
                }
            }
        });
        // Checks direction, time and seat count in that order and stops at the first empty one, so
        // only one toast appears per tap.
        tv_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_direction.getText().toString().equals("") || tv_direction.getText().toString() == null) {
                    Toast.makeText(getContext(), "请选择班次方向", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_time.getText().toString().equals("") || tv_direction.getText().toString() == null) {
                    Toast.makeText(getContext(), "请选择班次时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_num.getText().toString().equals("") || tv_direction.getText().toString() == null) {
                    Toast.makeText(getContext(), "请选择座位数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Name and phone are read again from the form here without trim, so they can
                // differ from the trimmed values that were verified if the fields were edited in
                // between.
                Map<String, String> map = MapUtils.getMap();
                map.put("Calendar", date_day);
                map.put("course", couse);
                map.put("Time", tv_time.getText().toString());
                map.put("UserName", car_name.getText().toString());
                map.put("UserPhone", car_phone.getText().toString());
                map.put("memberid", userId);
                map.put("Site", et_num.getText().toString());
                httpUtils.postMap("https://api.shuttle-booking.example/api/Service/GetUserResetionSubmitInfo/", map, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        if (data.contains("SystemInfoError")) {
                            Toast.makeText(getContext(), "版本信息错误", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("not_Exists_resevation")) {
                            Toast.makeText(getContext(), "不存在相对应的运营信息", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("not_Exists_Seat")) {
                            Toast.makeText(getContext(), "选择人数太多", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("not_Exists_Member")) {
                            Toast.makeText(getContext(), "用户会员信息提交错误", Toast.LENGTH_SHORT).show();
                        }
                        if (data.contains("systemError")) {
                            Toast.makeText(getContext(), "系统错误", Toast.LENGTH_SHORT).show();
                        }
                        // On success the form panel is hidden and the success panel shown inside
                        // the same dialog. The boarding point is the start of the chosen direction
                        // label.
                        if (data.contains("successful")) {
                            dialog_comit_layout.setVisibility(View.GONE);
                            dialog_success.setVisibility(View.VISIBLE);
                            String direction = null;
                            if (tv_direction.getText().toString().equals("上海筑巢展厅—马陆地铁站")) {
                                direction = "上海筑巢展厅";
                            }
                            if (tv_direction.getText().toString().equals("马陆地铁站—上海筑巢展厅")) {
                                direction = "马陆地铁站";
                            }
                            tv_content.setText("恭喜您，您成功预约筑巢班车接送服务！请在" + date_day + "到达" + direction + "上车，相关信息已通过短信发送给您。您也可以点击“班车跟踪”查看自己的班车预约信息。");
                        }
                    }
                });
            }
        });
        dialog_sucess_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form, then stops the countdown. onFinish is called directly because
                // cancel alone would leave the button locked and showing the remaining seconds.
                car_name.setText("");
                car_phone.setText("");
                car_code.setText("");
                if (mTiemTimeCount != null) {
                    mTiemTimeCount.cancel();
                    mTiemTimeCount.onFinish();
                }
                dialog.dismiss();
            }
        });
        dialog_sucess_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_name.setText("");
                car_phone.setText("");
                car_code.setText("");
                if (mTiemTimeCount != null) {
                    mTiemTimeCount.cancel();
                    mTiemTimeCount.onFinish();
                }
                dialog.dismiss();
                // After the dialog closes, a new SubscribeFragment is posted on the default
                // EventBus wrapped in a FragmentEvent.
                EventBus.getDefault().post(new FragmentEvent(new SubscribeFragment(), null));
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the success buttons, closing here keeps the name, phone and code the user
                // typed.
                if (mTiemTimeCount != null) {
                    mTiemTimeCount.cancel();
                    mTiemTimeCount.onFinish();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new adapter and popup on every call, sized to the anchor's width and shown below
     * it. Clicks come back to this fragment's onItemClick.
     */
    private void initPopWindow(View view, List<String> list) {
        mAdapter = new CustemSpinerAdapter(getContext());
        mAdapter.refreshData(list, 0);
        mSpinerPopWindow = new SpinerPopWindow(getContext());
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
        // getWidth is 0 for an anchor that has not been laid out; the anchors here sit in a dialog
        // that is already showing when they are tapped.
        mSpinerPopWindow.setWidth(view.getWidth());
        mSpinerPopWindow.showAsDropDown(view);
    }

    @Override
    protected void initLintener() {
        car_back.setOnClickListener(this);
        car_getcode.setOnClickListener(this);
        car_subscrbe.setOnClickListener(this);
        didi_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_back:
                // Back is passed to the activity as a KEYCODE_BACK key press with a null event,
                // leaving navigation to the activity's onKeyDown.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.didi_btn:
                MobclickAgent.onEvent(getContext(), "mineDiDiBus");
                // Starts location updates with the options set in initLocation before the ride
                // page opens with an empty parameter map.
                startLocation();
                HashMap<String, String> map = new HashMap<>();
                DIOpenSDK.showDDPage(getContext(),map);

                break;
            case R.id.car_getcode:
                getCode();
                break;
            case R.id.car_layout_comit:
                subscribe();
                break;
        }
    }

    /*
*定位
*/
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        // 5000 ms between location requests while the client runs; they go on until stopLocation
        // is called from onDestroy.
        int span = 5000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        mLocationClient.start();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        mLocationClient.stop();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic requests together with the fragment; this also runs when the ride
        // button was never pressed and the client never started.
        stopLocation();
    }

    /**
     * Shows a one-button message dialog with the standard title and black 16sp content. Unlike the
     * booking dialog it can be cancelled, and the OK button dismisses it.
     */
    private void showDialog(Context context, String content, boolean flag) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_messager);
        TextView tv_dialog_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        tv_dialog_message.setText(R.string.dialog_message);
        tv_dialog_content.setText(content);
        tv_dialog_content.setTextColor(getResources().getColor(R.color.black));
        tv_dialog_content.setTextSize(16.0f);
        Button dialog_btn_sure = (Button) window.findViewById(R.id.dialog_btn_sure);
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes a popup pick into the dialog. For example, with times [t0, t1], seat counts ["20",
     * "15"] and a pick at position 1, tv_time shows t1, the limit becomes "15" and couse becomes
     * list_couse[1]. A null flag would make equals throw, so a popup must have set it first.
     */
    private void setStatus(int pos) {

        if (flag.equals("direction") || flag.equals("time")) {
            if (pos < 0 || pos > mList.size()) {
                return;
            }
            String value = mList.get(pos);
            if (flag.equals("direction")) {
                tv_direction.setText(value);
            }
            if (flag.equals("time")) {
                tv_time.setText(value);
                tv_total_num.setText(list_total_seat.get(pos));
                couse = list_couse.get(pos);
            }
        }
        // Seat picks are read from list_seat rather than mList, because the seat picker never
        // refills mList.
        if (flag.equals("seat")) {
            if (pos < 0 || pos > list_seat.size()) {
                return;
            }
            String seat = list_seat.get(pos);
            et_num.setText(seat);
        }
    }

    @Override
    public void onItemClick(int pos) {
        setStatus(pos);
    }


    /**
     * Drives the lock on the code button: each tick disables it and shows the whole seconds left,
     * and finishing restores the label and clickability.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            car_getcode.setClickable(false);
            // Integer division cuts off the fraction, so 119500 ms left shows as 119.
            car_getcode.setText((millisUntilFinished / 1000) + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            car_getcode.setText("获取验证码");
            car_getcode.setClickable(true);
        }
    }

}
