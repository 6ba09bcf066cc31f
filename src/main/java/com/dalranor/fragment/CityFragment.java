/*
 * Lets the user pick a city from a letter-indexed list, with a text filter and a side bar that
 * jumps to a letter. init shows a dialog and calls downDatas. Its callback flattens the response
 * into names, tags each name with the first letter of its spelling, sorts SourceDateList and
 * creates the adapter. Typing calls filterData, which hands a matching subset to the adapter.
 * Tapping a row posts a CityEvent with its name over EventBus and goes back. The filter, the side
 * bar and item taps all read adapter, which exists only after the request succeeds.
 */
package com.dalranor.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.adapter.SortAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.CitySpellBean;
import com.dalranor.event.CityEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.sidebar.CharacterParser;
import com.dalranor.sidebar.PinyinComparator;
import com.dalranor.sidebar.SideBar;
import com.dalranor.sidebar.SortModel;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 城市选择
 */
@ContentView(R.layout.fragment_city)
public class CityFragment extends BaseFragment {

    @ViewInject(R.id.city_name)
    private TextView tv_name;
    @ViewInject(R.id.city_et)
    private EditText city_et;
    @ViewInject(R.id.city_lv)
    private ListView city_lv;
    @ViewInject(R.id.city_back)
    private RelativeLayout layout_back;
    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;
    /**
     * Request parameters. The map stays empty, so the city request carries no fields.
     */
    private Map<String, String> map;
    private CitySpellBean spellBean;
    private CharacterParser characterParser;
    /**
     * Full sorted city list, built from the response. Filtering reads it and never removes from
     * it.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    private List<String> list_date = null;
    private Dialog dialog;

    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        // The name argument is shown as the current choice; getArguments must not return null
        // here.
        tv_name.setText("当前选择城市：" + bundle.getString("name"));
        map = new HashMap<>();
        dialog = DialogUtils.creatLoadingDialog(getContext());
        dialog.show();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        SourceDateList = new ArrayList<>();
        downDatas();
    }

    private void downDatas() {
        httpUtils.postMap("https://api.shop.example/api/Product/getCityInfoBySpell/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                spellBean = GsonUtils.json2bean(data, CitySpellBean.class);
                // When parsing yields null no adapter is made; the dialog is dismissed in either
                // case.
                if (spellBean != null) {
                    List<String> list_bean = beanToList(spellBean);
                    filledData(list_bean);
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new SortAdapter(SourceDateList, getContext());
                    city_lv.setAdapter(adapter);
                }
                dialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Flattens the two levels into every child name of every CityInfo group, in response order;
     * the group entries themselves add no names.
     */
    private List<String> beanToList(CitySpellBean spellBean) {
        list_date = new ArrayList<>();
        for (int i = 0; i < spellBean.getCityInfo().size(); i++) {
            for (int j = 0; j < spellBean.getCityInfo().get(i).getChild().size(); j++) {
                list_date.add(spellBean.getCityInfo().get(i).getChild().get(j).getName());
            }
        }
        return list_date;
    }

    /**
     * 为ListView填充数据
     *
     * @param list 城市名称列表
     */
    private void filledData(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            // substring(0, 1) needs a non-empty spelling. The letter is upper-cased, and anything
            // outside A to Z, such as a digit, is tagged #.
            sortModel.setName(list.get(i));
            //汉字转换成拼音
            String sortString = characterParser.getSelling(list.get(i)).substring(0, 1).toUpperCase();
            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            // SourceDateList is never cleared here, so names accumulate across calls.
            SourceDateList.add(sortModel);
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 搜索框中的文字
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty filter reuses SourceDateList itself rather than a copy, so the sort below runs
        // on the master list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A city matches if the typed text appears anywhere in its name or begins its
                // spelling; for example, the input be matches any city whose spelling starts with
                // be.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updataListview(filterDateList);
    }

    @Override
    protected void initLintener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                //该字母首次出现的位置
                int postion = adapter.getPositionForSection(letter.charAt(0));
                // A position of -1 means no city has that letter, and the list stays where it is.
                if (postion != -1) {
                    city_lv.setSelection(postion);
                }
            }
        });
        // adapter.getItem(i) takes the name from the rows now shown, whether or not they are
        // filtered; the fragment then goes back just as the back button does.
        city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //当前选择的城市填充
                EventBus.getDefault().post(new CityEvent(((SortModel) adapter.getItem(i)).getName()));
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });
        city_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each change, so every keystroke re-sorts the matching subset.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });

    }

}
