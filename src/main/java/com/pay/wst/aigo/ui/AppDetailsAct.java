/*
 * Shows a paged list of goods for one appType, filtered either by a category id passed in the
 * launching Intent or by a horizontal strip of categories that the presenter fetches first.
 * startAppDetailsAct packs the query into Intent extras, and initView unpacks them and adjusts
 * sortField, sortOrder and platform for the appType before asking GoodsCategoryPresenter for
 * categories or goods. Results come back through setGoodsCategories, setGoodsList and onFailed,
 * and isReload decides whether a response replaces the list or is appended to it. The category
 * clicks, the four sort-tab handlers and the scroll listener all change the shared query fields
 * and pageNo, then pass all of them to presenter.loadGoods.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.CategoryAdapter;
import com.pay.wst.aigo.adapter.PagedGoodsAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.GoodsSearchContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.GoodsCategoryPresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is created in initData, and initView and every handler call it, so it must be set
 * before initView runs.
 */
public class AppDetailsAct extends BaseMvpActivity<GoodsCategoryPresenter> implements GoodsSearchContract.GoodsSearchView {

    TextView titleView;
    String pageTitle;
    RecyclerView categoryRecycler;
    RecyclerView resultRecycler;
    ProgressBar progressBar;
    PagedGoodsAdapter goodsAdapter;
    CategoryAdapter categoryAdapter;
    List<GoodsCategory> goodsCategories;
    LinearLayout goodsEmptyLayout;
    LinearLayout sortLayout;
    TextView comprehensiveText, salesText, priceText, filterText;
    ImageView comprehensiveImage, priceImage, salesImage, filterImage;
    private String logTag = "AppDetailsAct";
    /**
     * True when the next goods response should replace the list, as on the first load, a category
     * click or a sort tap. Only the scroll listener sets it false, so that the response to its
     * request is appended instead.
     */
    Boolean isReload = true;
    List<Goods> goodsList = new ArrayList<>();
    /**
     * Icon resource ids for the four sort slots, indexed by tab position like sortTextViews and
     * sortImageViews. All of these lists are filled in initView.
     */
    List<Integer> iconsDown = new ArrayList<>(), iconsUp = new ArrayList<>(), iconsUnselected = new ArrayList<>();
    List<TextView> sortTextViews = new ArrayList<>();
    List<ImageView> sortImageViews = new ArrayList<>();
    private int selectedTab = 0;//排序选中的tab,默认为第一个
    /**
     * With -1 there is no cap on loading more pages; any other value stops the scroll listener
     * once goodsList holds at least that many items.
     */
    private int maxLength = -1;//最大长度
    //0综合，1价格，2销量，3筛选
    WrapContentLinearLayoutManager categoryLayoutManager;
    /**
     * Replaced in initView; when the Intent lacks the extra the value becomes true, not this
     * false.
     */
    Boolean isCategory = false;
    Boolean isSortVisible = true;
    Boolean isMax = false;
    String appType = "";//淘宝，天猫，京东，拼多多
    String typeId = "";//类目id
    String sellerId = "0";
    String sortOrder = "";//正序倒序
    String sortField = "";//排序字段
    String startCouponFee = "";//优惠券金额开始
    String endCouponFee = "";//优惠券金额结束
    String startCouponPrice = "";//优惠后价格开始
    String endCouponPrice = "";//优惠券价格结束
    String startRate = "";//佣金比例价格开始
    String endRate = "";//佣金比例价格结束
    /**
     * Set only for the first two appType labels and "all" in initView's switch; every other
     * appType sends -1 to loadGoods.
     */
    int platform = -1;//淘宝=0,天猫=1,全部=-1
    String sourceFlag = "1";
    String filterParam = "";
    int categoryType = 0;
    int proType = 0;
    /**
     * Each tab keeps its own flag, which persists while other tabs are selected; only a repeat tap
     * on the selected tab flips it.
     */
    Boolean isPriceDesc = true;//默认逆序
    Boolean isSalesDesc = true;//默认逆序
    Boolean isFilterDesc = true;//默认逆序
    Boolean isCommissionDesc = true;//默认逆序
    /**
     * One-based page number, sent as a string with a page size of "10". resetSearch sets it back
     * to 1, the scroll listener raises it, and onFailed lowers it again for a failed appended
     * page.
     */
    int pageNo = 1;
    /**
     * Set only by the scroll listener, and cleared by setGoodsList or onFailed. While it is true,
     * sort taps are ignored and further scroll requests are skipped.
     */
    Boolean isLoadingMore = false;
    Boolean isNet = false;

    /**
     * The extra keys must match those read in initView; sortField travels as "sortName", sortOrder
     * as "sort" and isSortVisible as "isSort".
     */
    public static void startAppDetailsAct(Context context, int categoryType, int proType, int maxLength, Boolean isNet, String title, String appType, String typeId, String sellerId, Boolean isCategory, Boolean isSortVisible,
                                          Boolean isMax, String sortField, String sortOrder, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate) {
        Intent intent = new Intent(context, AppDetailsAct.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryType", categoryType);
        intent.putExtra("proType", proType);
        intent.putExtra("maxLength", maxLength);
        intent.putExtra("typeId", typeId);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("appType", appType);
        intent.putExtra("isCategory", isCategory);
        intent.putExtra("isSort", isSortVisible);
        intent.putExtra("isNet", isNet);
        intent.putExtra("isMax", isMax);
        intent.putExtra("sortName", sortField);
        intent.putExtra("sort", sortOrder);
        intent.putExtra("startCouponFee", startCouponFee);
        intent.putExtra("endCouponFee", endCouponFee);
        intent.putExtra("startCouponPrice", startCouponPrice);
        intent.putExtra("endCouponPrice", endCouponPrice);
        intent.putExtra("startRate", startRate);
        intent.putExtra("endRate", endRate);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_details;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The int and boolean extras fall back to the defaults given here when absent, while the
        // string extras become null.
        categoryType = intent.getIntExtra("categoryType", 0);
        proType = intent.getIntExtra("proType", 0);
        pageTitle = intent.getStringExtra("title");
        appType = intent.getStringExtra("appType");
        typeId = intent.getStringExtra("typeId");
        sellerId = intent.getStringExtra("sellerId");
        // The default is true, so a caller that omits the extra gets the direct goods query with
        // the category strip hidden.
        isCategory = intent.getBooleanExtra("isCategory", true);

        sortField = intent.getStringExtra("sortName");//排序字段
        sortOrder = intent.getStringExtra("sort");//asc,desc
        startCouponFee = intent.getStringExtra("startCouponFee");//优惠券金额起始值
        endCouponFee = intent.getStringExtra("endCouponFee");//优惠券金额结束值
        startCouponPrice = intent.getStringExtra("startCouponPrice");//优惠后价格起始值
        endCouponPrice = intent.getStringExtra("endCouponPrice");//优惠后价格结束值
        startRate = intent.getStringExtra("startRate");//佣金比例起始值
        endRate = intent.getStringExtra("endRate");//佣金比例结束值


        isSortVisible = intent.getBooleanExtra("isSort", true);
        isMax = intent.getBooleanExtra("isMax", false);
        isNet = intent.getBooleanExtra("isNet", false);
        maxLength = intent.getIntExtra("maxLength", -1);

        titleView = findViewById(R.id.title);
        categoryRecycler = findViewById(R.id.category_type);
        resultRecycler = findViewById(R.id.result_list);
        progressBar = findViewById(R.id.category_progressBar);
        goodsEmptyLayout = findViewById(R.id.result_goods);
        sortLayout = findViewById(R.id.sort_layout);

        comprehensiveText = findViewById(R.id.result_zh_text);
        salesText = findViewById(R.id.result_xl_text);
        priceText = findViewById(R.id.result_jg_text);
        filterText = findViewById(R.id.result_sx_text);

        comprehensiveImage = findViewById(R.id.result_zh_image);
        salesImage = findViewById(R.id.result_xl_image);
        priceImage = findViewById(R.id.result_jg_image);
        filterImage = findViewById(R.id.result_sx_image);

        iconsDown.add(R.mipmap.test_zh);
        iconsDown.add(R.mipmap.test_jg_down);
        iconsDown.add(R.mipmap.test_xl_down);
        iconsDown.add(R.mipmap.test_sx);

        iconsUp.add(R.mipmap.test_zh);
        iconsUp.add(R.mipmap.test_jg_up);
        iconsUp.add(R.mipmap.test_xl_up);
        iconsUp.add(R.mipmap.test_sx);

        iconsUnselected.add(R.mipmap.test_zhhb);
        iconsUnselected.add(R.mipmap.test_jg_hb_down);
        iconsUnselected.add(R.mipmap.test_xl_hb_down);
        iconsUnselected.add(R.mipmap.test_sxhb);

        sortTextViews.add(comprehensiveText);
        sortTextViews.add(priceText);
        sortTextViews.add(salesText);
        sortTextViews.add(filterText);

        sortImageViews.add(comprehensiveImage);
        sortImageViews.add(priceImage);
        sortImageViews.add(salesImage);
        sortImageViews.add(filterImage);

        titleView.setText(pageTitle);
        //如果不显示排序
        if (isSortVisible == false) {
            sortLayout.setVisibility(View.GONE);
        }

        // For the first two labels and "all", the caller's sort is replaced by commission in
        // descending order. The third label keeps the caller's field and order, and the fourth
        // keeps the field but replaces the order. A label matching no case keeps platform at -1
        // and the caller's sort.
        switch (appType) {
            case "淘宝":
                platform = 0;
                sortField = "commission";
                sortOrder = "desc";
                break;
            case "天猫":
                platform = 1;
                sortField = "commission";
                sortOrder = "desc";
                break;
            case "京东":
                break;
            case "拼多多":
                sortOrder = " 0";
                break;
            case "all"://全网
                platform = -1;
                sortField = "commission";
                sortOrder = "desc";
                break;

        }
        //是否根据类目id查询商品
        if (isCategory) {
            categoryRecycler.setVisibility(View.GONE);
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                    , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
        } else {
            presenter.loadGoodsCategories(appType, "0");
        }

        initCategoryLayout();
        initResultLayout();
    }

    private void initCategoryLayout() {
        // Horizontal, so the categories form a single scrolling row. The click handler scrolls
        // through this same manager.
        categoryLayoutManager = new WrapContentLinearLayoutManager(this);
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
    }

    private void initResultLayout() {
        resultRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        presenter = new GoodsCategoryPresenter();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void onError(Throwable e) {
    }

    /**
     * Expects at least one category, because the first one's id becomes typeId and page 1 of it is
     * loaded right away. proType keeps the Intent value until a category is clicked.
     */
    @Override
    public void setGoodsCategories(List<GoodsCategory> goodsCategories) {
        Log.d(logTag, "setGoodsCategories: ");
        AppDetailsAct.this.goodsCategories = goodsCategories;
        typeId = AppDetailsAct.this.goodsCategories.get(0).id;
        categoryAdapter = new CategoryAdapter(goodsCategories, AppDetailsAct.this);
        categoryRecycler.setAdapter(categoryAdapter);

        categoryAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(logTag, "onItemClick: ");
                categoryAdapter.notifyDataSetChanged();
                // The clicked category supplies both proType and typeId. resetSearch returns to
                // page 1 with isReload set, so the response replaces the list, while the current
                // sort tab and its direction are kept.
                proType = AppDetailsAct.this.goodsCategories.get(position).proType;
                typeId = AppDetailsAct.this.goodsCategories.get(position).id.toString();
                isReload = true;
                resetSearch();

                // Moves the tapped item to the start of the row. Any exception from the scroll is
                // swallowed, so the query below still runs.
                try {
                    categoryLayoutManager.scrollToPositionWithOffset(position, 0);
                } catch (Exception e) {
                }
                presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                        , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
            }
        });

        presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
    }

    /**
     * Handles four cases. A non-empty reload refills this.goodsList and installs a new adapter. A
     * non-empty append only adds to this.goodsList and sets footer state 2 on the existing
     * adapter. An empty reload shows the empty layout and returns before the listeners below are
     * attached. An empty append sets footer state 3.
     */
    @Override
    public void setGoodsList(List<Goods> goodsList) {
        if (goodsList.size() > 0) {
            if (isReload) {
                resultRecycler.setVisibility(View.VISIBLE);
                goodsEmptyLayout.setVisibility(View.GONE);
                resultRecycler.removeAllViews();
                this.goodsList.clear();
                this.goodsList.addAll(goodsList);
                goodsAdapter = new PagedGoodsAdapter(this.goodsList, this, false);
                resultRecycler.setAdapter(goodsAdapter);
            } else {
                //添加到末尾
                this.goodsList.addAll(goodsList);
                goodsAdapter.setFooterState(2);

            }
            // Clears Glide's in-memory image cache after every non-empty batch.
            Glide.get(this).clearMemory();
        } else {
            Log.d(logTag, "setGoodsList: ");
            if (isReload) {
                resultRecycler.setVisibility(View.GONE);
                goodsEmptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                goodsAdapter.setFooterState(3);
            }

        }
        // Reached for every non-empty response and for an empty appended page, so a finished
        // load-more always allows the next one.
        isLoadingMore = false;
        // The clicked position is used directly as an index into this.goodsList to open the
        // details screen.
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailsActivity.startGoodsDetailsAct(AppDetailsAct.this, AppDetailsAct.this.goodsList.get(position));
            }
        });

        // Each scroll-triggered request sets isReload false, so its response is appended, and
        // raises pageNo before sending.
        resultRecycler.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // For example, with maxLength 20 and pages of 10, page 1 gives 10 items and page 2
                // gives 20, and since 20 >= 20 no third page is requested.
                if (maxLength != -1 && AppDetailsAct.this.goodsList.size() >= maxLength)
                    //有最大长度限制时，达到最大长度后不再加载更多
                    return;

                // Skips the request while one is already pending; the flag is cleared when
                // setGoodsList or onFailed handles the response.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    isReload = false;
                    pageNo = pageNo + 1;
                    Log.d(logTag, "onLoadMore: ");
                    presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                            , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
                }


            }
        });
    }

    /**
     * For a reload, clears the list and shows the empty layout. For an appended page, steps pageNo
     * back so the next scroll asks for the same page again, and sets footer state 3. The warning
     * toast is shown only when error is null.
     */
    @Override
    public void onFailed(MyError error) {
        isLoadingMore = false;
        if (isReload) {
            resultRecycler.removeAllViews();
            this.goodsList.clear();
            resultRecycler.setVisibility(View.GONE);
            goodsEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            pageNo = pageNo - 1;
            goodsAdapter.setFooterState(3);
        }

        if (error == null)
            ToastUtils.showWarning("网络请求失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goodsList = null;
        goodsCategories = null;
    }

    //----------------------------------------------------------------
    //回退
    public void back(View v) {
        finish();
    }


    //筛选
    public void shaiXuan(View v) {
        // Ignored while a scroll load is pending. A tap on another tab selects tab 3 with its
        // stored direction, and a repeat tap flips isFilterDesc and swaps the icon. Both paths
        // restart at page 1.
        if (!isLoadingMore) {
            isReload = true;
            resetSearch();
            if (selectedTab != 3) {
                deselectTab();
                selectedTab = 3;
                selectTab();
            } else {
                isFilterDesc = !isFilterDesc;
                updateSortIcon(isFilterDesc);
            }

            // The first two labels and "all" sort by coupon_fee, ascending or descending. The
            // fourth label sends an empty field with order "8" or "7". The third label leaves
            // sortField and sortOrder as they were.
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":
                    sortField = "coupon_fee";
                    if (isFilterDesc)
                        sortOrder = "desc";
                    else
                        sortOrder = "asc";
                    break;
                case "拼多多":
                    sortField = "";
                    if (isFilterDesc)
                        sortOrder = "8";
                    else
                        sortOrder = "7";
                    break;
                case "京东":
                    break;
            }
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                    , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
        }
    }

    //销量
    public void xiaoLiang(View v) {
        if (!isLoadingMore) {
            isReload = true;
            resetSearch();
            if (selectedTab != 2) {
                deselectTab();
                selectedTab = 2;
                selectTab();
            } else {
                isSalesDesc = !isSalesDesc;
                updateSortIcon(isSalesDesc);
            }

            // Sales sort uses volume for the first two labels and "all", and inOrderCount30Days
            // for the third. The fourth label sends an empty field with order "6" when descending
            // or "5" when ascending.
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all"://全网
                    sortField = "volume";
                    if (isSalesDesc)
                        sortOrder = "desc";
                    else
                        sortOrder = "asc";
                    break;
                case "京东":
                    sortField = "inOrderCount30Days";
                    if (isSalesDesc)
                        sortOrder = "desc";
                    else
                        sortOrder = "asc";
                    break;
                case "拼多多":
                    sortField = "";
                    if (isSalesDesc)
                        sortOrder = "6";
                    else
                        sortOrder = "5";
                    break;
            }
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                    , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
        }
    }

    //价格
    public void jiaGe(View v) {
        if (!isLoadingMore) {
            isReload = true;
            resetSearch();
            if (selectedTab != 1) {
                deselectTab();
                selectedTab = 1;
                selectTab();
            } else {
                isPriceDesc = !isPriceDesc;
                updateSortIcon(isPriceDesc);
            }

            // Price sort uses the field price for every label except the fourth, which sends an
            // empty field with order "4" or "3".
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all"://全网
                    sortField = "price";
                    if (isPriceDesc)
                        sortOrder = "desc";
                    else
                        sortOrder = "asc";
                    break;
                case "京东":
                    sortField = "price";
                    if (isPriceDesc)
                        sortOrder = "desc";
                    else
                        sortOrder = "asc";
                    break;
                case "拼多多":
                    sortField = "";
                    if (isPriceDesc)
                        sortOrder = "4";
                    else
                        sortOrder = "3";
                    break;
            }
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                    , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
        }
    }

    //佣金
    public void comission(View v) {
        // Like the other tabs, every tap resets to page 1 and marks the result as a reload. A
        // repeat tap also flips the direction.
        if (!isLoadingMore) {
            isReload = true;
            resetSearch();//重置查询的参数
            //如果点击的是不是当前tab，则选中当前tab,并且重新查询
            if (selectedTab != 0) {
                deselectTab();
                selectedTab = 0;
                selectTab();
            } else {
                //如果点击的是当前tab，则只改变正序倒序
                isCommissionDesc = !isCommissionDesc;
                updateSortIcon(isCommissionDesc);
            }

            // Only the first two labels and "all" sort by commission. Every other appType,
            // including the third and fourth labels, sends both field and order empty.
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all"://全网
                    sortField = "commission";
                    if (isCommissionDesc)
                        sortOrder = "desc";
                    else
                        sortOrder = "asc";
                    break;
                default:
                    sortOrder = "";
                    sortField = "";

                    break;
            }
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, filterParam, typeId, sellerId, sortField, sortOrder
                    , startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(pageNo), "10");
        }
    }

    //清空结果，将页面设为1
    private void resetSearch() {
        // Resets only paging and the shown list; sortField, sortOrder, the direction flags and
        // typeId carry over to the next query. Callers set isReload first.
        pageNo = 1;
        resultRecycler.removeAllViews();
        this.goodsList.clear();
    }

    /**
     * Call this while selectedTab still holds the old index. The index picks the same slot in all
     * four lists, which are ordered 0 comprehensive, 1 price, 2 sales, 3 filter. A tab leaving
     * selection gets its iconsUnselected image and dark text.
     */
    private void deselectTab() {
        sortImageViews.get(selectedTab).setImageResource(iconsUnselected.get(selectedTab));
        sortTextViews.get(selectedTab).setTextColor(Color.parseColor("#222222"));
    }

    /**
     * Call after selectedTab holds the new index; it shows that slot's iconsDown image and orange
     * text.
     */
    private void selectTab() {
        sortImageViews.get(selectedTab).setImageResource(iconsDown.get(selectedTab));
        sortTextViews.get(selectedTab).setTextColor(Color.parseColor("#ff8932"));
    }

    /**
     * Used only on a repeat tap of the selected tab: the down image means descending and the up
     * image ascending. Slots 0 and 3 hold the same image in both lists, so only the price and
     * sales icons change visibly.
     */
    private void updateSortIcon(Boolean isDesc) {
        if (isDesc)
            sortImageViews.get(selectedTab).setImageResource(iconsDown.get(selectedTab));
        else
            sortImageViews.get(selectedTab).setImageResource(iconsUp.get(selectedTab));
    }

}
