/*
 * Shows a paged goods list for a title and product type taken from the intent, with an optional
 * horizontal strip of category tabs and four sort buttons. When isCategory is true, the tabs are
 * hidden and page 1 is requested at once. Otherwise categories load first, and setGoodsCategories
 * builds the tabs and makes the first goods request. setGoodsList replaces or appends rows
 * depending on refresh and attaches the row click and load-more listeners. Each sort handler and
 * tab tap resets paging to page 1 and reloads with the current sortField, sortOrder and proType.
 * sortIndex ties the sort views and icon lists together by position.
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
import com.pay.wst.aigo.contract.HomeTypeContract;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.adapter.CategoryAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.PagedGoodsAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.HomeTypePresenter;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.ArrayList;
import java.util.List;

public class HomeTypeActivity extends BaseMvpActivity<HomeTypePresenter> implements HomeTypeContract.GoodsListView {
    String pageTitle;
    RecyclerView categoryList;
    WrapContentLinearLayoutManager categoryLayoutManager;

    LinearLayout sortLayout;

    RecyclerView resultList;

    LinearLayout resultGoodsLayout;
    TextView titleView;

    TextView comprehensiveText;
    TextView salesText;
    TextView priceText;
    TextView filterText;

    ImageView comprehensiveImage;
    ImageView salesImage;
    ImageView priceImage;
    ImageView filterImage;

    ProgressBar progressBar;
    List<GoodsCategory> goodsCategories;
    CategoryAdapter categoryAdapter;
    PagedGoodsAdapter goodsAdapter;
    private String tag = "HomeTypeActivity";
    Boolean refresh = true;
    List<Goods> goodsList = new ArrayList<>();
    /**
     * The three icon lists are indexed like sortTextViews and sortImageViews: 0 comprehensive, 1
     * price, 2 sales, 3 filter.
     */
    List<Integer> descIcons = new ArrayList<>();
    List<Integer> ascIcons = new ArrayList<>();
    List<Integer> unselectedIcons = new ArrayList<>();
    List<TextView> sortTextViews = new ArrayList<>();
    List<ImageView> sortImageViews = new ArrayList<>();

    /**
     * Position of the highlighted sort entry in those lists. It starts at 0, matching the default
     * commission sort.
     */
    private int sortIndex = 0;
    Boolean isCategory = false;
    Boolean showSortLayout = true;

    /**
     * Sent with every goods request. The sort handlers change them, and they stay in force across
     * tab changes and load-more.
     */
    String sortOrder = "desc";
    String sortField = "commission";
    /**
     * Product type sent with each request. It comes from the intent and is replaced by the proType
     * of a tapped category.
     */
    int proType = 0;

    /**
     * Per-field direction flags. Each one flips only when its own sort entry is tapped while it is
     * already selected.
     */
    Boolean priceDesc = true;
    Boolean salesDesc = true;
    Boolean filterDesc = true;
    Boolean commissionDesc = true;

    /**
     * One-based page of the most recent request. resetList sets it to 1, the scroll listener
     * raises it, and onFailed lowers it after a failed load-more.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * True while a load-more is in flight. It blocks further scroll requests and makes the sort
     * handlers ignore taps.
     */
    Boolean loadingMore = false;

    /**
     * The arguments travel as the "title", "proType" and "isCategory" extras read back in
     * initView.
     */
    public static void startAct(Context context, int proType, String title, Boolean isCategory) {
        Intent intent = new Intent(context, HomeTypeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("proType", proType);
        intent.putExtra("isCategory", isCategory);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_type;
    }

    @Override
    public void initView() {
        Intent i = getIntent();
        proType = i.getIntExtra("proType", 0);
        pageTitle = i.getStringExtra("title");
        // Defaults to true when the extra is absent, which skips the category request.
        isCategory = i.getBooleanExtra("isCategory", true);
        titleView = findViewById(R.id.title);
        categoryList = findViewById(R.id.category_type);
        resultList = findViewById(R.id.result_list);
        progressBar = findViewById(R.id.category_progressBar);
        resultGoodsLayout = findViewById(R.id.result_goods);
        sortLayout = findViewById(R.id.sort_layout);
        comprehensiveText = findViewById(R.id.result_zh_text);
        salesText = findViewById(R.id.result_xl_text);
        priceText = findViewById(R.id.result_jg_text);
        filterText = findViewById(R.id.result_sx_text);
        comprehensiveImage = findViewById(R.id.result_zh_image);
        salesImage = findViewById(R.id.result_xl_image);
        priceImage = findViewById(R.id.result_jg_image);
        filterImage = findViewById(R.id.result_sx_image);
        // These three lists must be filled in the same order as sortTextViews and sortImageViews
        // below, because the sort helpers index all five lists with sortIndex.
        descIcons.add(R.mipmap.test_zh);
        descIcons.add(R.mipmap.test_jg_down);
        descIcons.add(R.mipmap.test_xl_down);
        descIcons.add(R.mipmap.test_sx);
        ascIcons.add(R.mipmap.test_zh);
        ascIcons.add(R.mipmap.test_jg_up);
        ascIcons.add(R.mipmap.test_xl_up);
        ascIcons.add(R.mipmap.test_sx);
        unselectedIcons.add(R.mipmap.test_zhhb);
        unselectedIcons.add(R.mipmap.test_jg_hb_down);
        unselectedIcons.add(R.mipmap.test_xl_hb_down);
        unselectedIcons.add(R.mipmap.test_sxhb);
        sortTextViews.add(comprehensiveText);
        sortTextViews.add(priceText);
        sortTextViews.add(salesText);
        sortTextViews.add(filterText);
        sortImageViews.add(comprehensiveImage);
        sortImageViews.add(priceImage);
        sortImageViews.add(salesImage);
        sortImageViews.add(filterImage);
        titleView.setText(pageTitle);
        // The sort bar is hidden when showSortLayout is false or for one specific page title.
        if (!showSortLayout || pageTitle.equals("国际进口")) {
            sortLayout.setVisibility(View.GONE);
        }
        if (isCategory) {
            categoryList.setVisibility(View.GONE);
            // With the tabs hidden, goods load straight away with the proType from the intent.
            presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
        } else {
            // Otherwise the goods request waits until setGoodsCategories has received the
            // categories.
            presenter.loadGoodsCategories("all", "0");
        }
        initCategoryList();
        initGoodsList();
    }

    private void initCategoryList() {
        // Kept in a field so that a tab tap can call scrollToPositionWithOffset on it.
        categoryLayoutManager = new WrapContentLinearLayoutManager(this);
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(categoryLayoutManager);
    }

    private void initGoodsList() {
        resultList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        presenter = new HomeTypePresenter();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setGoodsCategories(List<GoodsCategory> goodsCategoryList) {
        Log.d(tag, "setGoodsCategories: ");
        goodsCategories = goodsCategoryList;
        // A new adapter replaces the tab strip's contents each time categories arrive.
        categoryAdapter = new CategoryAdapter(goodsCategories, this);
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(tag, "onItemClick: ");
                // Redraws every tab before the reload starts.
                categoryAdapter.notifyDataSetChanged();
                proType = goodsCategories.get(position).proType;
                refresh = true;
                // resetList sets pageNo back to 1 and clears the rows, so the tapped category
                // starts from its first page with the current sort.
                resetList();
                // Scrolls the tapped tab to the start of the strip. Any exception here is
                // swallowed so that the reload below still runs.
                try {
                    categoryLayoutManager.scrollToPositionWithOffset(position, 0);
                } catch (Exception e) {
                }
                presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
            }
        });
        // The first goods request, made once the tabs exist, still uses the proType from the
        // intent.
        presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
    }

    public void onError(Throwable e) {

    }

    @Override
    public void setGoodsList(List<Goods> goods) {
        // On a refresh a new adapter is built over goodsList. On a load-more the page is added to
        // that same list and the footer gets state 2.
        if (goods.size() > 0) {
            if (refresh) {
                resultList.setVisibility(View.VISIBLE);
                resultGoodsLayout.setVisibility(View.GONE);
                resultList.removeAllViews();
                goodsList.clear();
                goodsList.addAll(goods);
                goodsAdapter = new PagedGoodsAdapter(goodsList, this, false);
                resultList.setAdapter(goodsAdapter);
            } else {
                goodsList.addAll(goods);
                goodsAdapter.setFooterState(2);
            }
            // Clears Glide's in-memory image cache after each non-empty page.
            Glide.get(this).clearMemory();
        } else {
            Log.d(tag, "setGoodsList: ");
            // An empty first page shows the empty layout and returns before loadingMore is cleared
            // and before any listener is attached.
            if (refresh) {
                resultList.setVisibility(View.GONE);
                resultGoodsLayout.setVisibility(View.VISIBLE);
                return;
            }
            // An empty load-more page sets footer state 3 on the existing adapter.
            goodsAdapter.setFooterState(3);
        }
        loadingMore = false;

        // Set again after each handled result; it opens the details screen for the Goods at the
        // tapped position in goodsList.
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailsActivity.startGoodsDetailsAct(HomeTypeActivity.this, goodsList.get(position));
            }
        });
        // A further scroll listener is added each time. loadingMore lets only one of them fire per
        // page, for example page 1 to 2 with refresh set false, using the current sort and
        // proType.
        resultList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if (!loadingMore) {
                    loadingMore = true;
                    refresh = false;
                    pageNo++;
                    Log.d(tag, "onLoadMore: ");
                    presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
                }
            }
        });

    }

    /**
     * On refresh the rows are cleared and the empty layout is shown. After a load-more the footer
     * switches to state 3 and pageNo steps back, so the next scroll asks for that page again.
     */
    @Override
    public void onFailed(MyError myError) {
        // Cleared first so that the next scroll or sort tap is accepted again.
        loadingMore = false;
        if (refresh) {
            resultList.removeAllViews();
            goodsList.clear();
            resultList.setVisibility(View.GONE);
            resultGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            pageNo--;
            goodsAdapter.setFooterState(3);
        }
        if (myError == null) {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goodsList = null;
        goodsCategories = null;
    }

    public void back(View v) {
        finish();
    }

    public void shaiXuan(View v) {
        // Ignored while a load-more is in flight, so a tap then does nothing.
        if (!loadingMore) {
            refresh = true;
            resetList();
            // A first tap moves the highlight here with the descending icon and leaves filterDesc
            // as it is. A repeat tap flips filterDesc and swaps the icon. Example from a fresh
            // screen: first tap sorts coupon_fee desc, second tap coupon_fee asc.
            if (sortIndex != 3) {
                deselectSortItem();
                sortIndex = 3;
                selectSortItem();
            } else {
                filterDesc = !filterDesc;
                updateSortIcon(filterDesc);
            }
            sortField = "coupon_fee";
            if (filterDesc) {
                sortOrder = "desc";
            } else {
                sortOrder = "asc";
            }
            presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
        }
    }

    /**
     * Same steps as shaiXuan for entry 2, sorting by volume under salesDesc.
     */
    public void xiaoLiang(View v) {
        if (!loadingMore) {
            refresh = true;
            resetList();
            if (sortIndex != 2) {
                deselectSortItem();
                sortIndex = 2;
                selectSortItem();
            } else {
                salesDesc = !salesDesc;
                updateSortIcon(salesDesc);
            }
            sortField = "volume";
            if (salesDesc) {
                sortOrder = "desc";
            } else {
                sortOrder = "asc";
            }
            presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
        }
    }

    /**
     * Same steps as shaiXuan for entry 1, sorting by price under priceDesc.
     */
    public void jiaGe(View v) {
        if (!loadingMore) {
            refresh = true;
            resetList();
            if (sortIndex != 1) {
                deselectSortItem();
                sortIndex = 1;
                selectSortItem();
            } else {
                priceDesc = !priceDesc;
                updateSortIcon(priceDesc);
            }
            sortField = "price";
            if (priceDesc) {
                sortOrder = "desc";
            } else {
                sortOrder = "asc";
            }
            presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
        }
    }

    /**
     * Entry 0 is selected from the start, so the first tap here already takes the toggle branch:
     * commissionDesc becomes false and the request asks for commission asc.
     */
    public void comission(View v) {
        if (!loadingMore) {
            refresh = true;
            resetList();
            if (sortIndex != 0) {
                deselectSortItem();
                sortIndex = 0;
                selectSortItem();
            } else {
                commissionDesc = !commissionDesc;
                updateSortIcon(commissionDesc);
            }
            sortField = "commission";
            if (commissionDesc) {
                sortOrder = "desc";
            } else {
                sortOrder = "asc";
            }
            presenter.loadGoodsList(pageTitle, pageNo, pageSize, sortField, sortOrder, proType);
        }
    }

    /**
     * Used by the tab and sort handlers. It leaves refresh alone, so each caller sets refresh to
     * true first.
     */
    private void resetList() {
        pageNo = 1;
        resultList.removeAllViews();
        goodsList.clear();
    }

    /**
     * Gives the current entry its unselectedIcons image and dark text. It has to run while sortIndex
     * still points at the old entry.
     */
    private void deselectSortItem() {
        sortImageViews.get(sortIndex).setImageResource(unselectedIcons.get(sortIndex));
        sortTextViews.get(sortIndex).setTextColor(Color.parseColor("#222222"));
    }

    /**
     * Gives the entry now at sortIndex its descIcons image and the highlight text colour. It runs
     * after sortIndex has been moved.
     */
    private void selectSortItem() {
        sortImageViews.get(sortIndex).setImageResource(descIcons.get(sortIndex));
        sortTextViews.get(sortIndex).setTextColor(Color.parseColor("#ff8932"));
    }

    /**
     * Changes only the image of the current entry, between descIcons and ascIcons. The text colour
     * is left as it is.
     */
    private void updateSortIcon(Boolean desc) {
        if (desc) {
            sortImageViews.get(sortIndex).setImageResource(descIcons.get(sortIndex));
        } else {
            sortImageViews.get(sortIndex).setImageResource(ascIcons.get(sortIndex));
        }
    }
}
