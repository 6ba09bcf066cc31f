/*
 * Runs a search screen with four hot keywords fetched from the server, a history list kept in
 * shared preferences, and a text field that switches the screen between the history and hot panels
 * and a suggestion list. Each chosen keyword, whether typed, tapped in history or taken from a hot
 * label, is sent by posting a FragmentEvent on EventBus that carries a new BrandOrClassifyFragment
 * and a Bundle under "key". History is stored as one comma-joined string under "history"; save
 * appends to it and refreshData rebuilds the in-memory list from it. init must run before
 * initLintener, since the footer's clear label is only created in initListView.
 */
package com.dalranor.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.HotSearchBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * main function:历史搜索
 */
@ContentView(R.layout.fragment_search)
public class SearchFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private HttpUtils httpUtils;
    private List<String> hotSearch;
    /**
     * Stays null until the hot-keyword request succeeds, so onClick checks it before reading any
     * keys.
     */
    private HotSearchBean hotSearchBean;
    @ViewInject(R.id.tv_hot_cabinet)
    private TextView tv_hot_cabinet;
    @ViewInject(R.id.tv_hot_chest)
    private TextView tv_hot_chest;
    @ViewInject(R.id.tv_hot_brick)
    private TextView tv_hot_brick;
    @ViewInject(R.id.tv_hot_osb)
    private TextView tv_hot_osb;
    /**
     * Preference file "history_strs", opened in initListView, so save and refreshData need that to
     * have run first.
     */
    private SharedPreferences sp;
    /**
     * In-memory copy of the stored history. The same list object backs adapter, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<String> histories;
    private ArrayAdapter<String> adapter;
    @ViewInject(R.id.search_goods_et)
    private EditText editText;
    @ViewInject(R.id.search_history_lv)
    private ListView lv_history;
    @ViewInject(R.id.search_iv_cancle)
    private ImageView iv_search_cancle;
    private ArrayAdapter<String> adapter_search;
    private View footView;
    private View headView;
    private TextView tv_history_clear;
    private LayoutInflater minflater;
    /**
     * Backing list for the suggestion list; only slot 0 is ever rewritten, and it holds the typed
     * text.
     */
    private List<String> listAll;
    @ViewInject(R.id.search_associative_lv)
    private ListView search_lv;
    @ViewInject(R.id.search_hot)
    private LinearLayout search_hot;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.search_cancle)
    private TextView search_cancle;
    /**
     * Injected from the same id as search_cancle, so both fields refer to one view.
     */
    @ViewInject(R.id.search_cancle)
    private TextView tv_search_cancle;

    @Override
    protected void init() {

        // Created before hotSearch, which uses it straight away.
        httpUtils = new HttpUtils();
        hotSearch();
        // Sets up sp, histories and adapter, which refreshData, save and the history listeners all
        // rely on.
        initListView();
        initData();

    }

    private void initData() {
        listAll = new ArrayList<>();
        // Ten placeholder rows are created so that afterTextChanged can overwrite index 0 with
        // set, which would throw on an empty list; rows 1 to 9 keep their initial value.
        for (int i = 0; i < 10; i++) {
            listAll.add("");
        }
        adapter_search = new ArrayAdapter<String>(getContext(), R.layout.search_lv, R.id.search_lv_tv, listAll);
        search_lv.setAdapter(adapter_search);
    }

    private void initListView() {

        histories = new ArrayList<>();
        minflater = LayoutInflater.from(getContext());
        sp = getActivity().getSharedPreferences("history_strs", Activity.MODE_PRIVATE);
        headView = minflater.inflate(R.layout.search_history_headview, null);
        footView = minflater.inflate(R.layout.search_history_footview, null);
        tv_history_clear = (TextView) footView.findViewById(R.id.tv_history_clear);
        // Must follow the assignments of sp and histories, since refreshData reads the first and
        // fills the second.
        refreshData();
        adapter = new ArrayAdapter<String>(getContext(), R.layout.history_search, R.id.tv_history_search, histories);
        // The header and footer are attached only when history exists at setup; if history starts
        // empty, they are never added later by this class. Neither is an item that can be picked.
        if (histories.size() != 0) {
            lv_history.addHeaderView(headView, null, false);
            lv_history.addFooterView(footView, null, false);
            lv_history.setHeaderDividersEnabled(false);
            lv_history.setFooterDividersEnabled(false);
            footView.setFocusable(true);
        }
        lv_history.setAdapter(adapter);
    }

    public void refreshData() {
        // The stored form is comma-terminated, e.g. "oak,pine,", which split turns into [oak,
        // pine] because Java drops trailing empty strings.
        String save_history = sp.getString("history", "");
        // When nothing is stored, the list is left as it was rather than cleared.
        if (!save_history.equals("")) {
            String arrays[] = save_history.split(",");
            histories.clear();
            for (int i = 0; i < arrays.length; i++) {
                histories.add(arrays[i]);
            }
            // More than eight entries resets the history: a ninth save gives nine parts, so
            // preferences are wiped and the list emptied. Editor.clear removes every key in this
            // preference file, not just "history".
            if (histories.size() > 8) {
                Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                histories.clear();
            }
        }
    }

    /**
     * Duplicates are skipped by exact, case-sensitive match against the stored parts. For example,
     * stored "oak,pine," plus "ash" gives "oak,pine,ash,", while "pine" returns early without
     * writing.
     */
    private void save(String text) {
        //拿到记录
        String save_Str = sp.getString("history", "");
        String hisArray[] = save_Str.split(",");
        //判断是否存在说要保存的字符
        for (int i = 0; i < hisArray.length; i++) {
            if (hisArray[i].equals(text)) {
                return;
            }
        }
        //不存在进行添加
        StringBuffer sb = new StringBuffer();
        if (!save_Str.equals("")) {
            sb.append(save_Str);
        }
        sb.append(text + ",");
        sp.edit().putString("history", sb.toString()).commit();
        // The in-memory list is reloaded from preferences and the adapter is told of the change.
        refreshData();
        adapter.notifyDataSetChanged();
    }

    private void hotSearch() {
        Map<String, String> map = MapUtils.getMap();
        // Only the success callback is overridden here; if it never runs, the labels keep their
        // layout text and hotSearchBean stays null.
        httpUtils.postMap("https://api.shop.example/api/Product/GetProductHotKeywords/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                hotSearchBean = GsonUtils.json2bean(data, HotSearchBean.class);
                // Positions 0 to 3 map to the four labels in a fixed order. onClick reads the same
                // positions, so tapping a label sends the word it shows.
                tv_hot_cabinet.setText(hotSearchBean.getList().get(0));
                tv_hot_chest.setText(hotSearchBean.getList().get(1));
                tv_hot_brick.setText(hotSearchBean.getList().get(2));
                tv_hot_osb.setText(hotSearchBean.getList().get(3));
            }
        });
    }

    @Override
    protected void initLintener() {
        tv_hot_cabinet.setOnClickListener(this);
        tv_hot_chest.setOnClickListener(this);
        tv_hot_brick.setOnClickListener(this);
        tv_hot_osb.setOnClickListener(this);
        // The fragment itself is the TextWatcher, so afterTextChanged runs on every edit.
        editText.addTextChangedListener(this);
        iv_search_cancle.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        search_cancle.setOnClickListener(this);
        // A tapped history entry is posted as the key but not saved again, since it is already
        // stored.
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // the header view, when there is one, comes before the entries
                bundle.putString("key", histories.get(position - lv_history.getHeaderViewsCount()));
                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
            }
        });
        // tv_history_clear is created in initListView, so this line needs init to have run first.
        tv_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                histories.clear();
                // Removing the header and footer leaves an empty list with no clear label, and
                // initListView is the only place that adds them.
                lv_history.removeFooterView(footView);
                lv_history.removeHeaderView(headView);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            // Clearing the text fires afterTextChanged with an empty value, which brings back the
            // hot and history panels.
            case R.id.search_iv_cancle:
                editText.setText("");
                break;
            case R.id.tv_search:
                //编辑模式下的确认搜索
                String key = editText.getText().toString().trim();
                // The key is saved before the event is posted, so it already appears in history
                // when the user returns.
                save(key);
                bundle = new Bundle();
                bundle.putString("key", key);
                //发布切换fragment的消息订阅
                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
                break;
            case R.id.search_cancle:
                // Forwards a back key code to the activity's onKeyDown with no KeyEvent, leaving
                // the rest to the activity's own back handling.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.tv_hot_cabinet:
                bundle = new Bundle();
                // hotSearchBean is only assigned in the network callback; before that response
                // arrives these clicks pass no key.
                if (hotSearchBean != null && hotSearchBean.getList().get(0) != null) {
                    bundle.putString("key", hotSearchBean.getList().get(0));
                    save(hotSearchBean.getList().get(0));
                }
                // The event is posted even when no key was added, in which case the bundle is
                // empty.
                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
                break;
            case R.id.tv_hot_chest:
                // Same pattern as the first hot label, using position 1; the next two cases use
                // positions 2 and 3.
                bundle = new Bundle();
                if (hotSearchBean != null && hotSearchBean.getList().get(1) != null) {
                    bundle.putString("key", hotSearchBean.getList().get(1));
                    save(hotSearchBean.getList().get(1));
                }
                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
                break;
            case R.id.tv_hot_brick:
                bundle = new Bundle();
                if (hotSearchBean != null && hotSearchBean.getList().get(2) != null) {
                    bundle.putString("key", hotSearchBean.getList().get(2));
                    save(hotSearchBean.getList().get(2));
                }
                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
                break;
            case R.id.tv_hot_osb:
                bundle = new Bundle();
                if (hotSearchBean != null && hotSearchBean.getList().get(3) != null) {
                    bundle.putString("key", hotSearchBean.getList().get(3));
                    save(hotSearchBean.getList().get(3));
                }
                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));
                break;
        }
    }


    /**
     * Only afterTextChanged acts on edits; this method and onTextChanged are required by
     * TextWatcher and left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text shows the cancel label, the hot panel and the history. Any text instead shows
        // the search label, the clear icon and the suggestion list. Hidden panels use INVISIBLE so
        // they keep their space, while the swapped controls use GONE.
        if (s.length() == 0) {
            tv_search_cancle.setVisibility(View.VISIBLE);
            tv_search.setVisibility(View.GONE);
            tv_search_cancle.setEnabled(true);
            tv_search.setEnabled(false);
            iv_search_cancle.setVisibility(View.GONE);
            search_lv.setVisibility(View.INVISIBLE);
            search_hot.setVisibility(View.VISIBLE);
            lv_history.setVisibility(View.VISIBLE);
        } else {
            tv_search.setVisibility(View.VISIBLE);
            tv_search_cancle.setVisibility(View.GONE);
            tv_search_cancle.setEnabled(false);
            tv_search.setEnabled(true);
            iv_search_cancle.setVisibility(View.VISIBLE);
            search_hot.setVisibility(View.INVISIBLE);
            search_lv.setVisibility(View.VISIBLE);
            lv_history.setVisibility(View.INVISIBLE);
            // The typed text becomes the first suggestion row. notifyDataSetChanged is needed
            // because set changes the backing list directly.
            listAll.set(0, s.toString());
            adapter_search.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onFinish() {
        return true;
    }
}
