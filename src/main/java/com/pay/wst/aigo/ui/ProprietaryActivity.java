/*
 * Lists proprietary goods page by page, ten per page, starting from page 1 in initView. Results
 * come back through setProprietaryGoodsList. While isRefresh is true the list is replaced, and an
 * empty result shows the no-goods layout; after the first load-more, results are appended and the
 * adapter footer state is set instead. isLoadingMore prevents overlapping page requests, and
 * onError steps pageNum back so the next scroll asks for the failed page again.
 */
package com.pay.wst.aigo.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.ProprietaryGoodsContract;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.ProprietaryGoodsAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.ProprietaryGoodsPresenter;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.ArrayList;
import java.util.List;

public class ProprietaryActivity extends BaseMvpActivity<ProprietaryGoodsPresenter> implements ProprietaryGoodsContract.ProprietaryGoodsView {


    RecyclerView goodsRecycler;
    ProgressBar progressBar;
    LinearLayout noGoodsLayout;

    ProprietaryGoodsAdapter goodsAdapter;

    /**
     * The page last requested; it is raised before each load-more request.
     */
    int pageNum = 1;
    Boolean isLoadingMore = false;
    /**
     * True only for the first load. The scroll listener sets it to false and nothing sets it back,
     * so every later result is appended.
     */
    Boolean isRefresh = true;
    List<Goods> goodsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_proprietary;
    }

    @Override
    protected void initData() {
        presenter = new ProprietaryGoodsPresenter();
    }

    @Override
    public void initView() {
        goodsRecycler = findViewById(R.id.proprietaryGoodsRecycle);
        progressBar = findViewById(R.id.category_progressBar);
        noGoodsLayout = findViewById(R.id.no_goods);
        initGoodsLayoutManager();
        presenter.loadProprietaryGoods(pageNum, 10);
    }


    private void initGoodsLayoutManager() {
        goodsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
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


    @Override
    public void onError(MyError e) {
        // A failed load-more undoes the page increment and clears the flag, so the next scroll
        // retries the same page.
        if (isLoadingMore) {
            isLoadingMore = false;
            pageNum--;
        }
        if (e != null)
            ToastUtils.showWarning(e.errMsg);
        else
            ToastUtils.showWarning("网络请求失败");
    }

    public void setShoppingCartNum(int cartSum) {

    }

    @Override
    public void setProprietaryGoodsList(List<Goods> goodsList) {
        if (goodsList.size() > 0) {
            if (isRefresh) {
                goodsRecycler.setVisibility(View.VISIBLE);
                noGoodsLayout.setVisibility(View.GONE);
                // On refresh a new adapter is built over the goodsList field, and later pages
                // append to that same list.
                goodsRecycler.removeAllViews();
                this.goodsList.clear();
                this.goodsList.addAll(goodsList);
                goodsAdapter = new ProprietaryGoodsAdapter(this.goodsList, this);
                goodsRecycler.setAdapter(goodsAdapter);
            } else {
                this.goodsList.addAll(goodsList);
                // Appending adds to the list the adapter holds; the footer is set to state 2 after
                // new rows arrive and to state 3 when a later page comes back empty.
                goodsAdapter.setFooterState(2);
            }
            Glide.get(this).clearMemory();
        } else {
            //没有数据
            if (isRefresh) {
                goodsRecycler.setVisibility(View.GONE);
                noGoodsLayout.setVisibility(View.VISIBLE);
                // Returning here skips the listener setup below, so an empty first page leaves no
                // scroll listener and no item click handler.
                return;
            } else {
                goodsAdapter.setFooterState(3);
            }
        }
        isLoadingMore = false;

        // The click listener is replaced on every result.
        goodsAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the details screen using the skuId of the tapped row in the shared list.
                ProprietaryGoodsDetailsActivity.startPGoodsDetailsAct(ProprietaryActivity.this, ProprietaryActivity.this.goodsList.get(position).skuId);
            }
        });

        // A new scroll listener is added on every result; because they all share isLoadingMore,
        // only one of them can start a request at a time.
        goodsRecycler.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    isRefresh = false;
                    pageNum++;
                    presenter.loadProprietaryGoods(pageNum, 10);
                }
            }
        });
    }
}
