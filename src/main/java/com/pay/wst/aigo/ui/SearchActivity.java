/*
 * Takes a typed keyword and the shopping source picked from three tabs, and opens
 * SearchResultActivity with both. Past keywords are loaded through the SearchHistoryPresenter into
 * historyItems and shown as wrapping items in a FlowLayoutManager list. They are saved back as one
 * comma-separated string whenever a new keyword is added or the history is cleared. selectedIndex
 * and currentSource together describe the chosen tab, and the tab handlers change them as a pair.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.HistoryAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.HistoryContract;
import com.pay.wst.aigo.myview.flowLayoutManger.FlowLayoutManager;
import com.pay.wst.aigo.presenter.SearchHistoryPresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMvpActivity<SearchHistoryPresenter> implements HistoryContract.HistoryView {

    EditText searchText;
    TextView tbText;
    TextView jdText;
    TextView pddText;
    RecyclerView historyList;
    View tbView;
    View jdView;
    View pddView;
    HistoryAdapter historyAdapter;
    /**
     * Index into both tabViews and tabTextViews, which initView fills in the same order as the tb,
     * jd and pdd handlers use: 0, 1, 2.
     */
    int selectedIndex = 0;
    String currentSource = "淘宝";
    List<TextView> tabTextViews = new ArrayList<>();
    /**
     * showHistory builds the adapter on this very list, not a copy, so edits here appear after
     * notifyDataSetChanged.
     */
    List<String> historyItems = new ArrayList<>();
    List<View> tabViews = new ArrayList<>();

    public static void startSearchAct(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        presenter = new SearchHistoryPresenter();
    }

    @Override
    public void initView() {
        searchText = findViewById(R.id.result_search_text);
        tbText = findViewById(R.id.result_tb_text);
        jdText = findViewById(R.id.result_jd_text);
        pddText = findViewById(R.id.result_pdd_text);
        historyList = findViewById(R.id.history_list);
        tabTextViews.add(tbText);
        tabTextViews.add(jdText);
        tabTextViews.add(pddText);
        tbView = findViewById(R.id.result_tb_view);
        jdView = findViewById(R.id.result_jd_view);
        pddView = findViewById(R.id.result_pdd_view);
        tabViews.add(tbView);
        tabViews.add(jdView);
        tabViews.add(pddView);
        initFlowLayout();
        // The loaded history comes back through showHistory.
        presenter.loadSearchHistory(this);
    }

    private void initFlowLayout() {
        historyList.setLayoutManager(new FlowLayoutManager());
    }

    public void back(View view) {
        finish();
    }

    public void goSearch(View view) {
        String keyword = searchText.getText().toString();
        if (keyword.isEmpty()) {
            ToastUtils.showWarning("请输入要搜索的内容，不能为空");
        } else {
            // Duplicates are skipped, so the stored history holds each keyword once; the search
            // itself runs either way.
            if (!historyItems.contains(keyword)) {
                historyItems.add(keyword);
                // ArrayList.toString wraps the items in brackets and joins them with ", ".
                // Dropping the first and last characters gives the stored form, so [shoes, bag]
                // becomes "shoes, bag".
                String temHistoryStr = historyItems.toString();
                String newHistoryStr = temHistoryStr.substring(1, temHistoryStr.length() - 1);
                presenter.saveSearchHistory(this, newHistoryStr);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                } else {
                    // Passes a copy because showHistory clears historyItems before adding the
                    // list; passing historyItems itself would empty it and lose the keyword.
                    showHistory(new ArrayList<>(historyItems));
                }
            }
            SearchResultActivity.startResultAct(this, keyword, currentSource);
        }
    }

    public void clearHistory(View view) {
        // Saves an empty string as the history, then empties the shared list and refreshes the
        // adapter if one exists.
        presenter.saveSearchHistory(this, "");
        historyItems.clear();
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHistory(List<String> list) {
        // An empty list leaves the current items and adapter untouched. With a blank stored
        // history, no adapter exists until the first new keyword is searched.
        if (list.size() > 0) {
            historyItems.clear();
            historyItems.addAll(list);
            historyAdapter = new HistoryAdapter(historyItems, this);
            historyList.setAdapter(historyAdapter);
            historyAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads currentSource at tap time, so a history item searches on whichever tab
                    // is selected now.
                    String keyword = historyItems.get(position);
                    SearchResultActivity.startResultAct(SearchActivity.this, keyword, currentSource);
                }
            });
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable ex) {

    }

    /**
     * showTab and hideTab act on the tab that selectedIndex names, so callers hide before changing
     * the index and show after it.
     */
    private void showTab() {
        tabViews.get(selectedIndex).setVisibility(View.VISIBLE);
        tabTextViews.get(selectedIndex).setTextColor(Color.parseColor("#ff657b"));
    }

    private void hideTab() {
        tabViews.get(selectedIndex).setVisibility(View.INVISIBLE);
        tabTextViews.get(selectedIndex).setTextColor(Color.parseColor("#222222"));
    }

    /**
     * Does nothing when this tab is already selected; otherwise it sets the source, then moves the
     * highlight from the old tab to this one.
     */
    public void tb(View view) {
        if (selectedIndex != 0) {
            currentSource = "淘宝";
            hideTab();
            selectedIndex = 0;
            showTab();
        }
    }

    /**
     * Same switch as tb, for index 1.
     */
    public void jd(View view) {
        if (selectedIndex != 1) {
            currentSource = "京东";
            hideTab();
            selectedIndex = 1;
            showTab();
        }
    }

    /**
     * Same switch as tb, for index 2.
     */
    public void pdd(View view) {
        if (selectedIndex != 2) {
            currentSource = "拼多多";
            hideTab();
            selectedIndex = 2;
            showTab();
        }
    }
}
