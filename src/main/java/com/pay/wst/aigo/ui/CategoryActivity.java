/*
 * Shows goods for one category. A horizontal strip lists all categories, and a two-column grid
 * below it shows goods in pages. Four tabs set the sort field and direction. initView asks the
 * presenter for categories. setGoodsCategories picks the start category and requests page 1.
 * setGoodsList either replaces the grid or appends to it, and hooks up scrolling that requests the
 * next page. page, isRefresh and isLoading are shared by every request path: handlers skip work
 * while isLoading is true, and each result, error or failure clears it.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.pay.wst.aigo.adapter.WrapContentGridLayoutManager;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.GoodsCategoryPageContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.GoodsFilterPresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类省
 */
public class CategoryActivity extends BaseMvpActivity<GoodsFilterPresenter> implements GoodsCategoryPageContract.GoodsCategoryPageView {

    /**
     * Only the index is sent. setGoodsCategories looks the category up in the list the presenter
     * loads later.
     */
    public static void startCategoryAct(Context context, List<GoodsCategory> goodsCategories, int categoryIndex) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("categoryIndex", categoryIndex);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initData() {
        presenter = new GoodsFilterPresenter();
    }

    /**
     * currentTab indexes tabTexts, tabImages and the three icon lists. categoryIndex is the
     * position in goodsCategories shown first.
     */
    int currentTab = 0, categoryIndex = 0; // 0综合 1价格 2销量 3筛选
    List<GoodsCategory> goodsCategories;
    RecyclerView typeRecyclerView, goodsRecyclerView;
    ProgressBar progressBar;
    CategoryAdapter categoryAdapter;
    LinearLayout resultGoodsLayout;

    @Override
    public void initView() {
        // Falls back to the first category when the extra is missing.
        categoryIndex = getIntent().getIntExtra("categoryIndex", 0);
        typeRecyclerView = findViewById(R.id.category_type);
        goodsRecyclerView = findViewById(R.id.category_goods_list);
        progressBar = findViewById(R.id.category_progressBar);
        resultGoodsLayout = findViewById(R.id.result_goods);
        searchTextView = findViewById(R.id.category_search_text);

        zhTextView = findViewById(R.id.result_zh_text);
        xlTextView = findViewById(R.id.result_xl_text);
        jgTextView = findViewById(R.id.result_jg_text);
        sxTextView = findViewById(R.id.result_sx_text);

        zhImageView = findViewById(R.id.result_zh_image);
        xlImageView = findViewById(R.id.result_xl_image);
        jgImageView = findViewById(R.id.result_jg_image);
        sxImageView = findViewById(R.id.result_sx_image);

        // The icon lists run parallel by tab index. normal is used when a tab is selected or
        // sorted descending, up when it is ascending, and unselected for a tab that is not. Tabs 0 and 3
        // use the same icon for normal and up.
        normalIcons.add(R.mipmap.test_zh);
        normalIcons.add(R.mipmap.test_jg_down);
        normalIcons.add(R.mipmap.test_xl_down);
        normalIcons.add(R.mipmap.test_sx);

        upIcons.add(R.mipmap.test_zh);
        upIcons.add(R.mipmap.test_jg_up);
        upIcons.add(R.mipmap.test_xl_up);
        upIcons.add(R.mipmap.test_sx);

        unselectedIcons.add(R.mipmap.test_zhhb);
        unselectedIcons.add(R.mipmap.test_jg_hb_down);
        unselectedIcons.add(R.mipmap.test_xl_hb_down);
        unselectedIcons.add(R.mipmap.test_sxhb);

        // The add order here, not the order of the field declarations, fixes the tab numbers: 1 is
        // the jg views used by jiaGe, and 2 is the xl views used by xiaoLiang.
        tabTexts.add(zhTextView);
        tabTexts.add(jgTextView);
        tabTexts.add(xlTextView);
        tabTexts.add(sxTextView);
        tabImages.add(zhImageView);
        tabImages.add(jgImageView);
        tabImages.add(xlImageView);
        tabImages.add(sxImageView);

        setupTypeList();
        setupGoodsList();
        // Goods are not requested here. The first goods request waits until setGoodsCategories has
        // a categoryId.
        presenter.loadGoodsCategories("all", "0");
    }

    WrapContentLinearLayoutManager linearLayoutManager;

    private void setupTypeList() {
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setupGoodsList() {
        goodsRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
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
     * Clears isLoading so tabs and paging work again, then empties the grid and shows the
     * empty-result layout, whether or not this was an append.
     */
    @Override
    public void onError(Throwable t) {
        isLoading = false;
        goodsRecyclerView.removeAllViews();
        goodsList.clear();
        goodsRecyclerView.setVisibility(View.GONE);
        resultGoodsLayout.setVisibility(View.VISIBLE);
    }

    TextView zhTextView, xlTextView, jgTextView, sxTextView, searchTextView;
    ImageView sxImageView, jgImageView, xlImageView, zhImageView;
    /**
     * An empty string means no sort or filter. appType stays "all" in this class, which is one of
     * the values the sort switches match.
     */
    String appType = "all", categoryId = "", sellerId = "0", sortOrder = "", sortField = "",
            startCouponFee = "", endCouponFee = "", startCouponPrice = "", endCouponPrice = "", startRate = "", endRate = "";
    /**
     * platform, keyword, categoryType, proType's peers isNet and sellerId, and the coupon and rate
     * ranges are not changed anywhere in this class. They go to every loadGoods call as set here.
     */
    int platform = -1;
    String defaultPage = "1";
    String keyword = "";//关键字
    int categoryType = 0;//类型
    int proType = 0;//项目类型
    /**
     * The sort flags start true, so the first tap on a tab that is already selected switches it to
     * ascending.
     */
    Boolean priceDesc = true, volumeDesc = true, filterDesc = true, isNet = false;
    /**
     * page is 1-based. resetPaging sets it back to 1, loadMore adds one, and onFailed takes one
     * off after a failed append.
     */
    int page = 1;
    final int pageSize = 10;
    Boolean isLoading = false;
    List<Goods> goodsList = new ArrayList<>();
    PagedGoodsAdapter goodsAdapter;
    Boolean isRefresh = true;
    List<Integer> normalIcons = new ArrayList<>(), upIcons = new ArrayList<>(), unselectedIcons = new ArrayList<>();
    List<TextView> tabTexts = new ArrayList<>();
    List<ImageView> tabImages = new ArrayList<>();

    @Override
    public void setGoodsCategories(List<GoodsCategory> goodsCategories) {
        this.goodsCategories = goodsCategories;
        // categoryIndex must be a valid index into the returned list, or the get calls here throw.
        searchTextView.setText(this.goodsCategories.get(categoryIndex).typeName);
        this.categoryId = this.goodsCategories.get(categoryIndex).id;
        this.proType = this.goodsCategories.get(categoryIndex).proType;

        categoryAdapter = new CategoryAdapter(this.goodsCategories, this);
        typeRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Redraws the whole strip before the new category is applied.
                categoryAdapter.notifyDataSetChanged();
                categoryId = CategoryActivity.this.goodsCategories.get(index).id.toString();
                proType = CategoryActivity.this.goodsCategories.get(index).proType;
                searchTextView.setText(CategoryActivity.this.goodsCategories.get(index).typeName);
                // A category tap always refreshes: page goes back to 1 and the next result
                // replaces the grid.
                isRefresh = true;
                resetPaging();
                // Any exception from the scroll is swallowed, so the goods request below still
                // goes out.
                try {
                    linearLayoutManager.scrollToPositionWithOffset(index, 0);
                } catch (Exception e) {
                }
                presenter.loadGoods(appType, categoryType, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), String.valueOf(pageSize));
                isLoading = true;
            }
        });
        // Offset 0 puts the starting category at the strip's left edge.
        linearLayoutManager.scrollToPositionWithOffset(categoryIndex, 0);
        presenter.loadGoods(appType, categoryType, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), String.valueOf(pageSize));
        isLoading = true;
    }

    @Override
    public void setGoodsList(List<Goods> goods) {
        // Four cases. A non-empty refresh replaces the list and builds a new adapter. A non-empty
        // append adds the goods and sets footer state 2. An empty refresh shows the empty-result
        // layout and returns early. An empty append sets footer state 3.
        if (goods.size() > 0) {
            if (isRefresh) {
                goodsRecyclerView.setVisibility(View.VISIBLE);
                resultGoodsLayout.setVisibility(View.GONE);
                goodsList.clear();
                goodsList.addAll(goods);
                // Each refresh builds a fresh adapter over goodsList, the same list that later
                // appends add to.
                goodsAdapter = new PagedGoodsAdapter(goodsList, this, true);
                goodsRecyclerView.setAdapter(goodsAdapter);
            } else {
                goodsList.addAll(goods);
                goodsAdapter.setFooterState(2);
            }
            Glide.get(this).clearMemory();
        } else {
            if (isRefresh) {
                goodsRecyclerView.setVisibility(View.GONE);
                resultGoodsLayout.setVisibility(View.VISIBLE);
                // The early return skips the listeners below, so isLoading has to be cleared here
                // as well.
                isLoading = false;
                return;
            }
            goodsAdapter.setFooterState(3);
        }
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // The click index is looked up in goodsList, the list the adapter was built over.
                GoodsDetailsActivity.startGoodsDetailsAct(CategoryActivity.this, goodsList.get(index));
            }
        });
        // loadMore fires from scrolling. The isLoading check keeps at most one page request in
        // flight.
        goodsRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {

            @Override
            public void loadMore() {
                if (!isLoading) {
                    isLoading = true;
                    // isRefresh false makes setGoodsList append the next page instead of replacing
                    // the grid.
                    isRefresh = false;
                    page++;
                    presenter.loadGoods(appType, categoryType, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), String.valueOf(pageSize));
                }
            }
        });
        // Cleared only after the page is handled, so loadMore stays blocked while the list is
        // updated.
        isLoading = false;
    }

    @Override
    public void onFailed(MyError myError) {
        isLoading = false;
        // A failed refresh empties the grid. A failed append steps page back, so the next scroll
        // asks for the same page again: page 3 fails, page becomes 2, and the next loadMore asks
        // for 3.
        if (isRefresh) {
            goodsRecyclerView.removeAllViews();
            goodsList.clear();
            goodsRecyclerView.setVisibility(View.GONE);
            resultGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            page--;
            goodsAdapter.setFooterState(3);
        }
        // Only a null error produces a toast here.
        if (myError == null) {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are dropped after super.onDestroy, so nothing may touch them once the screen
        // is destroyed.
        goodsList = null;
        normalIcons = null;
        upIcons = null;
        unselectedIcons = null;
        tabTexts = null;
        tabImages = null;
    }

    /**
     * 点击返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * Tab 3: the first tap selects it, and each later tap flips filterDesc. It sorts by
     * "coupon_fee" and is ignored while a request is loading.
     */
    public void shaiXuan(View view) {
        // While a request is loading, taps on this tab are ignored entirely, including the
        // direction flip.
        if (!isLoading) {
            isRefresh = true;
            resetPaging();
            if (currentTab != 3) {
                //选中图片
                unselectTab();
                currentTab = 3;
                selectTab();
            } else {
                //排序
                filterDesc = !filterDesc;
                updateSortIcon(filterDesc);
            }

            // Sort fields are set only for these three appType values; any other value keeps the
            // previous sort.
            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":
                    sortField = "coupon_fee";
                    if (filterDesc) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                    break;
            }
            // Sends page 1 with the new sort. isLoading is set right after the call so further
            // taps are ignored until a result arrives.
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), String.valueOf(pageSize));
            isLoading = true;
        }
    }

    /**
     * Tab 2 sorts by "volume" and follows the same pattern as shaiXuan, using volumeDesc. From tab
     * 0, the first tap selects it with volumeDesc true and sends "desc". A second tap flips it to
     * false, sends "asc" and shows the up icon.
     */
    public void xiaoLiang(View view) {
        if (!isLoading) {
            isRefresh = true;
            resetPaging();
            if (currentTab != 2) {
                //选中图片
                unselectTab();
                currentTab = 2;
                selectTab();
            } else {
                //排序
                volumeDesc = !volumeDesc;
                updateSortIcon(volumeDesc);
            }

            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":
                    sortField = "volume";
                    if (volumeDesc) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                    break;
            }
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), String.valueOf(pageSize));
            isLoading = true;
        }
    }

    /**
     * Tab 1 sorts by "price" and follows the same pattern, using priceDesc for the direction and
     * icon.
     */
    public void jiaGe(View view) {
        if (!isLoading) {
            isRefresh = true;
            resetPaging();
            if (currentTab != 1) {
                //选中图片
                unselectTab();
                currentTab = 1;
                selectTab();
            } else {
                //排序
                priceDesc = !priceDesc;
                updateSortIcon(priceDesc);
            }

            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":
                    sortField = "price";
                    if (priceDesc) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                    break;
            }
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), String.valueOf(pageSize));
            isLoading = true;
        }
    }

    /**
     * Tab 0 differs from the others: a tap while it is already selected does nothing. Selecting it
     * sets both sortField and sortOrder to empty, which means no sort.
     */
    public void comission(View view) {
        if (!isLoading && currentTab != 0) {
            isRefresh = true;
            resetPaging();
            //选中图片
            unselectTab();
            currentTab = 0;
            selectTab();
            //排序

            switch (appType) {
                case "淘宝":
                case "天猫":
                case "all":
                    sortOrder = "";
                    sortField = "";
                    break;
            }
            presenter.loadGoods(appType, categoryType, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), String.valueOf(pageSize));
            isLoading = true;
        }
    }

    /**
     * goodsList is cleared at once, before the new first page arrives.
     */
    private void resetPaging() {
        page = 1;
        goodsList.clear();
    }

    /**
     * Must run before currentTab changes, so that the tab being left gets the unselected icon and the grey
     * text.
     */
    private void unselectTab() {
        tabImages.get(currentTab).setImageResource(unselectedIcons.get(currentTab));
        tabTexts.get(currentTab).setTextColor(Color.parseColor("#222222"));
    }

    /**
     * Must run after currentTab is set to the new tab. It gives that tab its normal icon and the
     * highlight text colour.
     */
    private void selectTab() {
        tabImages.get(currentTab).setImageResource(normalIcons.get(currentTab));
        tabTexts.get(currentTab).setTextColor(Color.parseColor("#ff8932"));
    }

    /**
     * true shows the normal icon and false the up icon. Tabs 0 and 3 look the same either way,
     * because their normal and up icons match.
     */
    private void updateSortIcon(Boolean isDesc) {
        if (isDesc) {
            tabImages.get(currentTab).setImageResource(normalIcons.get(currentTab));
        } else {
            tabImages.get(currentTab).setImageResource(upIcons.get(currentTab));
        }
    }

    /**
     * Opens the search screen and leaves this screen on the back stack.
     */
    public void search(View view) {
        SearchActivity.startSearchAct(this);
    }
}
