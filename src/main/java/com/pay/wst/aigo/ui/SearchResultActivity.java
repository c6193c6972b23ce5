/*
 * Shows a two-column grid of goods for a search keyword, with three platform tabs and four sort
 * tabs, and fetches pages of ten through GoodsListPresenter. Every request passes the full set of
 * filter fields held on the activity to presenter.loadGoodsList. The results come back in
 * setGoodsList, which replaces the list or appends a page depending on refresh. It then wires item
 * clicks to the detail screen and adds a scroll listener that asks for the next page. Platform
 * handlers switch appType, clear the list and call the current sort handler with a null view, so
 * the request is resent without flipping its direction.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.PagedGoodsAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.WrapContentGridLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.GoodsListContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.GoodsListPresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//搜索结果页
public class SearchResultActivity extends BaseMvpActivity<GoodsListPresenter> implements GoodsListContract.GoodsListView {

    /**
     * Laid out as a grid by setupLayoutManager; its visibility is swapped with goodsLayout
     * whenever a refresh returns nothing or onError runs.
     */
    RecyclerView resultList;

    /**
     * Rebuilt on every non-empty refresh result. Appended pages are added to goodsList, the same
     * list object passed to this adapter's constructor.
     */
    PagedGoodsAdapter goodsAdapter;
    /**
     * Shown in place of resultList when a refresh returns an empty list or onError runs.
     */
    LinearLayout goodsLayout;
    TextView comprehensiveText;
    TextView salesText;
    TextView priceText;
    TextView filterText;
    TextView taobaoText;
    TextView jdText;
    TextView pddText;
    ImageView comprehensiveImage;
    ImageView salesImage;
    ImageView priceImage;
    ImageView filterImage;
    EditText searchText;
    ProgressBar progressBar;
    View taobaoView;
    View jdView;
    View pddView;

    private String logTag = "SearchResultActivity";
    /**
     * When true, the next setGoodsList replaces the list and the adapter. When false, it appends a
     * page. Only loadMore sets it to false; the tab, platform and search handlers set it back to
     * true.
     */
    Boolean refresh = true;
    /**
     * Holds the goods currently shown; the item click handler looks up the tapped goods here by
     * adapter position.
     */
    List<Goods> goodsList = new ArrayList<>();
    /**
     * Indexed by platformIndex (0, 1, 2) in the order initView adds them, matching platformViews.
     */
    List<TextView> platformTextViews = new ArrayList<>();
    List<Integer> defaultIconIds = new ArrayList<>();
    List<Integer> ascIconIds = new ArrayList<>();
    List<Integer> unselectedIconIds = new ArrayList<>();
    /**
     * Both sort lists are indexed by sortIndex: 0 comprehensive, 1 price, 2 sales, 3 filter.
     * Handlers: comission selects 0, jiaGe 1, xiaoLiang 2 and youhuijuan 3.
     */
    List<TextView> sortTextViews = new ArrayList<>();
    List<ImageView> sortImageViews = new ArrayList<>();
    /**
     * Indicator views, one per platform tab; only the view at platformIndex is VISIBLE, the others
     * are INVISIBLE.
     */
    List<View> platformViews = new ArrayList<>();
    /**
     * Index of the highlighted sort tab. The platform handlers use it to decide which sort handler
     * to run again after a switch.
     */
    private int sortIndex = 0;
    /**
     * Index of the highlighted platform tab; deselectPlatformTab must run while it still holds the
     * old value.
     */
    private int platformIndex = 0;

    /**
     * Read from the intent extra and later set by the platform handlers; it chooses the switch
     * case in each sort handler and is sent with every request.
     */
    String appType = "";
    String categoryId = "";
    /**
     * Filter values sent unchanged with every request; in this class only appType, keyword,
     * shopType, sortField and sortOrder are ever reassigned.
     */
    String sellerId = "0";
    String sortOrder = "";
    String sortField = "";
    String startCouponFee = "";
    String endCouponFee = "";
    String startCouponPrice = "";
    String endCouponPrice = "";
    String startRate = "";
    String endRate = "";
    /**
     * Starts at -1 and is set back to -1 when appType is "all"; tb sets it to 0, while jd and pdd
     * keep whatever value it had.
     */
    int shopType = -1;
    String defaultPage = "1";
    String keyword = "";
    int categoryType = 0;
    int proType = 0;
    /**
     * Direction flags, one per sort tab: true selects the descending icon and the descending code.
     * Each flips only when its own tab is clicked while already selected.
     */
    Boolean priceOrder = true;
    Boolean salesOrder = true;
    Boolean couponOrder = true;
    Boolean commissionOrder = true;
    /**
     * 1-based page number sent as a string with a fixed page size of "10". resetList sets it back
     * to 1, loadMore increments it and a failed page takes it back, so the third scroll-to-end
     * requests page "4".
     */
    int pageNumber = 1;
    /**
     * Set to true only by loadMore and cleared by setGoodsList, onFailed or onError. While true,
     * loadMore and the four sort handlers do nothing.
     */
    Boolean loading = false;
    Boolean isNet = true;

    //新开页面
    public static void startResultAct(Context context, String keyword, String appType) {

        // Both extras are read by initView and onNewIntent, which call equals on appType, so a
        // null appType would throw there.
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("appType", appType);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goodsList = new ArrayList<>();
        platformTextViews = new ArrayList<>();
        defaultIconIds = null;
        ascIconIds = null;
        unselectedIconIds = null;
        sortTextViews = null;
        sortImageViews = null;
        platformViews = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            appType = intent.getStringExtra("appType");
            keyword = intent.getStringExtra("keyword");
            // Must run before platformIndex changes, because it clears the tab at the old index.
            deselectPlatformTab();
            // An appType matching none of these branches leaves platformIndex as it was, and only
            // "all" resets shopType to -1.
            if (appType.equals("all")) {
                platformIndex = 0;
                shopType = -1;
            } else if (appType.equals("京东")) {

                platformIndex = 1;
            } else if (appType.equals("拼多多")) {

                platformIndex = 2;
            }
            searchText.setText(keyword);
            selectPlatformTab();
            // Reloads from page 1 with the current sort and filter; only the keyword and platform
            // come from the new intent.
            refresh = true;
            resetList();
            presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initData() {

        presenter = new GoodsListPresenter();
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        appType = intent.getStringExtra("appType");
        keyword = intent.getStringExtra("keyword");

        // Same mapping as onNewIntent. No deselect is needed because no platform tab has been
        // highlighted yet.
        if (appType.equals("all")) {
            platformIndex = 0;
            shopType = -1;
        } else if (appType.equals("京东")) {

            platformIndex = 1;
        } else if (appType.equals("拼多多")) {

            platformIndex = 2;
        }

        resultList = findViewById(R.id.result_list);
        progressBar = findViewById(R.id.result_progressBar);
        goodsLayout = findViewById(R.id.result_goods);
        comprehensiveText = findViewById(R.id.result_zh_text);
        salesText = findViewById(R.id.result_xl_text);
        priceText = findViewById(R.id.result_jg_text);
        filterText = findViewById(R.id.result_sx_text);
        comprehensiveImage = findViewById(R.id.result_zh_image);
        salesImage = findViewById(R.id.result_xl_image);
        priceImage = findViewById(R.id.result_jg_image);
        filterImage = findViewById(R.id.result_sx_image);
        taobaoView = findViewById(R.id.result_tb_view);
        jdView = findViewById(R.id.result_jd_view);
        pddView = findViewById(R.id.result_pdd_view);
        // The order of these adds fixes the mapping 0, 1, 2 used by platformIndex in every
        // platform handler.
        platformViews.add(taobaoView);
        platformViews.add(jdView);
        platformViews.add(pddView);

        // Icon lists follow the sort index (comprehensive, price, sales, filter). "default" holds
        // the selected descending icons, "asc" the selected ascending ones, and "unselected" the
        // unselected ones.
        defaultIconIds.add(R.mipmap.test_zh);
        defaultIconIds.add(R.mipmap.test_jg_down);
        defaultIconIds.add(R.mipmap.test_xl_down);
        defaultIconIds.add(R.mipmap.test_sx);
        ascIconIds.add(R.mipmap.test_zh);
        ascIconIds.add(R.mipmap.test_jg_up);
        ascIconIds.add(R.mipmap.test_xl_up);
        ascIconIds.add(R.mipmap.test_sx);
        unselectedIconIds.add(R.mipmap.test_zhhb);
        unselectedIconIds.add(R.mipmap.test_jg_hb_down);
        unselectedIconIds.add(R.mipmap.test_xl_hb_down);
        unselectedIconIds.add(R.mipmap.test_sxhb);
        // Price is added before sales, so index 1 is price and index 2 is sales, matching the icon
        // lists above rather than the field order.
        sortTextViews.add(comprehensiveText);
        sortTextViews.add(priceText);
        sortTextViews.add(salesText);
        sortTextViews.add(filterText);
        sortImageViews.add(comprehensiveImage);
        sortImageViews.add(priceImage);
        sortImageViews.add(salesImage);
        sortImageViews.add(filterImage);

        searchText = findViewById(R.id.result_search_text);
        taobaoText = findViewById(R.id.result_tb_text);
        jdText = findViewById(R.id.result_jd_text);
        pddText = findViewById(R.id.result_pdd_text);

        platformTextViews.add(taobaoText);
        platformTextViews.add(jdText);
        platformTextViews.add(pddText);

        setupLayoutManager();

        searchText.setText(keyword);
        selectPlatformTab();
        // First request: page "1", page size "10", and empty sortField and sortOrder, because no
        // sort handler has run yet.
        presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");
    }

    private void setupLayoutManager() {
        resultList.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
    }


    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Clears the list and shows the empty layout. Unlike onFailed, it leaves pageNumber and
     * refresh as they are.
     */
    public void onError(Throwable e) {
        loading = false;
        resultList.removeAllViews();
        goodsList.clear();
        resultList.setVisibility(View.GONE);
        goodsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setGoodsList(List<Goods> goodsListNew) {
        // Four cases. A refresh with goods builds a new adapter. An append with goods adds them
        // and sets footer state 2. An empty refresh shows the empty layout and returns early. An
        // empty append sets footer state 3.
        if (goodsListNew.size() > 0) {
            if (refresh) {
                resultList.setVisibility(View.VISIBLE);
                goodsLayout.setVisibility(View.GONE);
                resultList.removeAllViews();
                goodsList.clear();
                goodsList.addAll(goodsListNew);
                // goodsList itself is handed to the adapter, so the addAll in the append branch
                // grows the same list the adapter was given.
                goodsAdapter = new PagedGoodsAdapter(goodsList, this,true);
                resultList.setAdapter(goodsAdapter);
            } else {
                goodsList.addAll(goodsListNew);
                goodsAdapter.setFooterState(2);
            }
            // Glide's clearMemory empties its memory cache after every non-empty result; Glide
            // requires this call on the main thread.
            Glide.get(this).clearMemory();

        } else {
            if (refresh) {
                resultList.setVisibility(View.GONE);
                goodsLayout.setVisibility(View.VISIBLE);
                // Returning here skips clearing loading and attaching the click and scroll
                // listeners, since there are no items to click or page through.
                return;
            } else {
                goodsAdapter.setFooterState(3);
            }
        }
        loading = false;

        // Set again after each result because a refresh replaces goodsAdapter; the listener reads
        // goodsList by position.
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailsActivity.startGoodsDetailsAct(SearchResultActivity.this, goodsList.get(position));
            }
        });

        // Another listener is attached on each call that reaches this line. Its loadMore asks for
        // the next page only when no page request is pending.
        resultList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                //加载下一页
                if (!loading) {

                    // Set before the request so a repeated scroll callback during the request
                    // sends nothing.
                    loading = true;
                    // With refresh false, the result appends in setGoodsList and a failure rolls
                    // pageNumber back in onFailed.
                    refresh = false;
                    pageNumber = pageNumber + 1;
                    presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");

                }
            }
        });


    }


    @Override
    public void onFailed(MyError myError) {
        // Shows the server's errMsg when a MyError is given, otherwise a fixed network failure
        // warning.
        if (myError != null) {
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
        // Only page requests roll back. If page 3 fails, pageNumber returns to 2, so the next
        // scroll asks for 3 again. A failed refresh keeps page 1 and leaves the list cleared.
        if (!refresh) {
            pageNumber = pageNumber - 1;
        }
        loading = false;
    }

    public void back(View view) {
        finish();
    }

    /**
     * Sort tab 3. Clicking another tab highlights this one and sends its stored direction.
     * Clicking it again while selected flips couponOrder and swaps the icon. A null view (from a
     * platform handler) resends the stored direction.
     */
    public void youhuijuan(View view) {
        if (!loading) {
            refresh = true;
            resetList();
            if (sortIndex != 3) {

                unselectSortTab();
                sortIndex = 3;
                selectSortTab();
            } else if (view != null) {

                couponOrder = !couponOrder;
                updateSortIcon(couponOrder);
            }
            // There is no default case, so an appType matching none of these cases keeps the
            // sortField and sortOrder from the previous request.
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":

                    sortField = "";
                    if (couponOrder) {
                        // Example: with appType "all" and couponOrder true, the request carries
                        // sortField "" and sortOrder "tk_total_commi_des".
                        sortOrder = "tk_total_commi_des";
                    } else {
                        sortOrder = "tk_total_commi_asc";
                    }
                    break;
                case "京东":

                    // For this platform the field name and direction are sent separately, for
                    // example "commission" with "desc".
                    sortField = "commission";
                    if (couponOrder) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                    break;
                case "拼多多":

                    sortField = "";
                    if (couponOrder) {
                        sortOrder = "8";
                    } else {
                        sortOrder = "7";
                    }
                    break;
            }
            presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");
        }
    }

    /**
     * Sort tab 2. It follows the same select-or-flip pattern as youhuijuan, using salesOrder.
     */
    public void xiaoLiang(View view) {
        if (!loading) {
            refresh = true;
            resetList();
            if (sortIndex != 2) {

                unselectSortTab();
                sortIndex = 2;
                selectSortTab();
            } else if (view != null) {

                salesOrder = !salesOrder;
                updateSortIcon(salesOrder);
            }
            //排序目前只有升序和降序
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":

                    sortField = "";
                    if (salesOrder) {
                        sortOrder = "total_sales_des";
                    } else {
                        sortOrder = "total_sales_asc";
                    }
                    break;
                case "京东":

                    // Example: salesOrder true here sends sortField "inOrderCount30Days" with
                    // sortOrder "desc".
                    sortField = "inOrderCount30Days";
                    if (salesOrder) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                    break;
                case "拼多多":

                    sortField = "";
                    if (salesOrder) {
                        sortOrder = "6";
                    } else {
                        sortOrder = "5";
                    }
                    break;
            }
            presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");
        }
    }

    /**
     * Sort tab 1. It follows the same select-or-flip pattern, using priceOrder.
     */
    public void jiaGe(View view) {
        if (!loading) {
            refresh = true;
            resetList();
            if (sortIndex != 1) {
                unselectSortTab();
                sortIndex = 1;
                selectSortTab();
            } else if (view != null) {

                priceOrder = !priceOrder;
                updateSortIcon(priceOrder);
            }
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":

                    sortField = "";
                    if (priceOrder) {
                        sortOrder = "price_des";
                    } else {
                        sortOrder = "price_asc";
                    }
                    break;
                case "京东":

                    sortField = "price";
                    if (priceOrder) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                    break;
                case "拼多多":

                    sortField = "";
                    if (priceOrder) {
                        sortOrder = "4";
                    } else {
                        sortOrder = "3";
                    }
                    break;
            }
            presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");
        }
    }

    /**
     * Sort tab 0. In the first two case groups both branches send an empty sortField and
     * sortOrder, so the direction changes the request only in the last case.
     */
    public void comission(View view) {

        if (!loading) {
            refresh = true;
            resetList();
            if (sortIndex != 0) {

                unselectSortTab();
                sortIndex = 0;
                selectSortTab();
            } else if (view != null) {

                commissionOrder = !commissionOrder;
                updateSortIcon(commissionOrder);
            }
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":

                    sortField = "";
                    if (commissionOrder) {
                        sortOrder = "";
                    } else {
                        sortOrder = "";
                    }
                    break;
                case "京东":

                    sortField = "";
                    if (couponOrder) {
                        sortOrder = "";
                    } else {
                        sortOrder = "";
                    }
                    break;
                case "拼多多":

                    sortField = "";
                    if (commissionOrder) {
                        sortOrder = "2";
                    } else {
                        sortOrder = "1";
                    }
                    break;
            }
            presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");
        }
    }

    /**
     * Does not touch refresh; every caller sets refresh to true before calling it.
     */
    private void resetList() {
        pageNumber = 1;
        resultList.removeAllViews();
        goodsList.clear();
    }

    /**
     * Unchanged text returns without a request. Empty text only warns. Otherwise the new keyword
     * is loaded from page 1, keeping the current platform and sort. The equality check comes
     * first, so if keyword is "" and the box is empty, nothing happens.
     */
    public void goSearch(View view) {
        if (searchText.getText().toString().equals(keyword)) {
            return;
        } else if (searchText.getText().toString().isEmpty()) {
            ToastUtils.showWarning("搜索内容不能为空");
        } else {
            keyword = searchText.getText().toString();
            refresh = true;
            resetList();
            presenter.loadGoodsList(appType, categoryType, proType, isNet, shopType, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNumber), "10");
        }
    }

    //取消排序标签的高亮
    private void unselectSortTab() {
        // Must run before sortIndex is reassigned, since it greys out the tab at the current
        // index.
        sortImageViews.get(sortIndex).setImageResource(unselectedIconIds.get(sortIndex));
        sortTextViews.get(sortIndex).setTextColor(Color.parseColor("#222222"));
    }

    //点亮排序标签
    private void selectSortTab() {
        // Always shows the descending icon, whatever the stored direction flag of that tab.
        sortImageViews.get(sortIndex).setImageResource(defaultIconIds.get(sortIndex));
        sortTextViews.get(sortIndex).setTextColor(Color.parseColor("#ff8932"));
    }

    //更新排序图标
    private void updateSortIcon(Boolean flag) {
        // true selects the descending icon from defaultIconIds, false the ascending one from
        // ascIconIds.
        if (flag) {
            sortImageViews.get(sortIndex).setImageResource(defaultIconIds.get(sortIndex));
        } else {
            sortImageViews.get(sortIndex).setImageResource(ascIconIds.get(sortIndex));
        }
    }

    //点亮平台标签
    private void selectPlatformTab() {
        platformViews.get(platformIndex).setVisibility(View.VISIBLE);
        platformTextViews.get(platformIndex).setTextColor(Color.parseColor("#ff657b"));
    }

    //取消平台标签的高亮
    private void deselectPlatformTab() {
        platformViews.get(platformIndex).setVisibility(View.INVISIBLE);
        platformTextViews.get(platformIndex).setTextColor(Color.parseColor("#222222"));
    }

    //平台选择
    public void tb(View view) {
        // Does nothing if tab 0 is already selected. This is the only platform handler that sets
        // shopType, to 0.
        if (platformIndex != 0) {
            appType = "淘宝";
            deselectPlatformTab();
            platformIndex = 0;
            selectPlatformTab();
            shopType = 0;
            refresh = true;
            resetList();
            // Called without a view, the sort handler sends its current direction again.
            if (sortIndex == 0) {
                comission(null);
            } else if (sortIndex == 1) {
                jiaGe(null);
            } else if (sortIndex == 2) {
                xiaoLiang(null);
            } else {
                youhuijuan(null);
            }
        }

    }

    /**
     * Platform tab 1. It follows the same switch sequence as tb but leaves shopType unchanged.
     */
    public void jd(View view) {
        if (platformIndex != 1) {
            appType = "京东";
            deselectPlatformTab();
            platformIndex = 1;
            selectPlatformTab();
            refresh = true;
            resetList();
            if (sortIndex == 0) {
                comission(null);
            } else if (sortIndex == 1) {
                jiaGe(null);
            } else if (sortIndex == 2) {
                xiaoLiang(null);
            } else {
                youhuijuan(null);
            }
        }
    }

    /**
     * Platform tab 2. It follows the same sequence as jd.
     */
    public void pdd(View view) {
        if (platformIndex != 2) {
            appType = "拼多多";
            deselectPlatformTab();
            platformIndex = 2;
            selectPlatformTab();
            refresh = true;
            resetList();
            if (sortIndex == 0) {
                comission(null);
            } else if (sortIndex == 1) {
                jiaGe(null);
            } else if (sortIndex == 2) {
                xiaoLiang(null);
            } else {
                youhuijuan(null);
            }
        }
    }
}
