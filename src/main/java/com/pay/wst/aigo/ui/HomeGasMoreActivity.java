/*
 * Lists gas entries near a longitude and latitude passed in the starting intent, loading them a
 * page at a time through HomePresenter into a RecyclerView. initView requests the first page.
 * setGasList replaces the rows on a refresh or appends them on a load-more, and it attaches the
 * row click and scroll listeners. Tapping a row starts a chain of lookups: loadGasPrice, then
 * setGasPrice picks a gun number for loadGasDetails, and setGasDetails opens the returned page in
 * WebActivity. The refresh and loadingMore flags and pageNo are shared by the result, failure and
 * scroll paths. The other HomeView callbacks are left empty.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.HomeContract;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.PagedGasAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.HomePresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeGasMoreActivity extends BaseMvpActivity<HomePresenter> implements HomeContract.HomeView {

    RecyclerView resultList;
    LinearLayout resultGoodsLayout;
    ProgressBar progressBar;

    List<GoodsCategory> goodsCategories;
    PagedGasAdapter adapter;
    private String tag = "HomeTypeActivity";
    /**
     * Starts true and is set false only by loadMore, so after the first load-more every later
     * result or failure takes the append branch.
     */
    Boolean refresh = true;
    List<GasListBean.DataBean> gasList = new ArrayList<>();
    List<Integer> reservedIntList1 = new ArrayList<>();
    List<Integer> reservedIntList2 = new ArrayList<>();
    List<Integer> reservedIntList3 = new ArrayList<>();
    List<TextView> sortTextViews = new ArrayList<>();
    List<ImageView> sortImageViews = new ArrayList<>();

    private int sortIndex = 0;
    Boolean unusedFlag1 = false;
    Boolean unusedFlag2 = true;

    String sortOrder = "desc";
    String sortField = "commission";

    double longitude=0;
    double latitude=0;

    /**
     * One-based page number of the most recent request: raised by the scroll listener and lowered
     * again by failed.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * True while a load-more request is in flight, so further scroll callbacks don't ask for
     * another page.
     */
    Boolean loadingMore = false;

    /**
     * Kept from the tapped row so that setGasPrice can pass the same id on to loadGasDetails.
     */
    String selectedGasId;

    /**
     * The coordinates travel as the "lng" and "lat" extras that initView reads back.
     */
    public static void startAct(Context context, double longitude, double latitude) {
        Intent intent = new Intent(context, HomeGasMoreActivity.class);
        intent.putExtra("lng", longitude);
        intent.putExtra("lat", latitude);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_gasmore;
    }

    @Override
    public void initView() {
        Intent i = getIntent();
        // A missing extra falls back to 0.
        longitude = i.getDoubleExtra("lng",0);
        latitude = i.getDoubleExtra("lat",0);
        resultList = findViewById(R.id.result_list);
        progressBar = findViewById(R.id.category_progressBar);
        resultGoodsLayout = findViewById(R.id.result_goods);
        // Requests page 1 through the presenter built in initData.
        presenter.loadGasList(longitude,latitude, pageNo, pageSize);

        initData2();
        initLayoutManager();
    }

    private void initData2() {
   }

    private void initLayoutManager() {
        resultList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        presenter = new HomePresenter();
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
    public void setGoodsCategories(List<GoodsCategory> goodsCategories) {

    }

    @Override
    public void setBanner(List<Goods> goodsList) {

    }

    @Override
    public void setHhyxList(List<Goods> goodsList) {

    }

    @Override
    public void setPpsgList(List<Goods> goodsList) {

    }

    @Override
    public void setGuoJiList(List<Goods> goodsList) {

    }

    @Override
    public void setGasList(List<GasListBean.DataBean> goodsList) {
        if (goodsList.size() > 0) {
            // On a refresh the rows get a new adapter over gasList. On a load-more the page is
            // added to gasList, which the current adapter was built over, and the footer is set to
            // state 2.
            if (refresh) {
                resultList.setVisibility(View.VISIBLE);
                resultGoodsLayout.setVisibility(View.GONE);
                resultList.removeAllViews();
                gasList.clear();
                gasList.addAll(goodsList);
                adapter = new PagedGasAdapter(gasList, this,false);
                resultList.setAdapter(adapter);
            } else {
                gasList.addAll(goodsList);
                adapter.setFooterState(2);
            }
            // Drops Glide's in-memory image cache after each non-empty page.
            Glide.get(this).clearMemory();
        } else {
            Log.d(tag, "setGoodsList: ");
            // An empty first page shows the empty layout and returns early, so loadingMore is left
            // as it was and no click or scroll listener is attached.
            if (refresh) {
                resultList.setVisibility(View.GONE);
                resultGoodsLayout.setVisibility(View.VISIBLE);
                return;
            }
            // An empty later page sets footer state 3 on the adapter already in place.
            adapter.setFooterState(3);
        }
        loadingMore = false;

        // The click listener is set again after each handled result. It reads gasList at the
        // tapped position, so it always sees the rows appended so far.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The price lookup needs a member id, so a user without a login name is sent to
                // login instead.
                if (AppState.loginName.isEmpty()){
                    LoginActivity.startLoginUserAct(HomeGasMoreActivity.this);
                }else {
                    selectedGasId= gasList.get(position).getGasId();
                    presenter.loadGasPrice(selectedGasId,AppState.userInfo.memberId);
                }
            }
        });

        // Another scroll listener is added on each of these calls. The loadingMore check lets only
        // the first of them start a request, for example raising pageNo from 1 to 2 with refresh
        // false.
        resultList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if (!loadingMore){
                    loadingMore=true;
                    refresh=false;
                    pageNo++;
                    Log.d(tag, "onLoadMore: ");
                    presenter.loadGasList(longitude,latitude,pageNo, pageSize);
                }
            }
        });

    }

    @Override
    public void setGasDetails(GasQueryUrlBean result) {
        WebActivity.startWebAct(this,result.getData());
    }

    /**
     * This is the second step after a tap. The first gun number of the first oil price of the
     * first entry becomes the gun sent to loadGasDetails, whose result opens the web page. A null
     * or empty result, or one without a first price and gun, shows a warning instead.
     */
    @Override
    public void setGasPrice(List<QueryPriceBean.DataBean> result) {
        if (result==null || result.size()==0 || result.get(0).getOilPriceList().size()==0
                || result.get(0).getOilPriceList().get(0).getGunNos().size()==0){
            ToastUtils.showWarning("此商品已经下架");
        }else {
            int buyGunNo=result.get(0).getOilPriceList().get(0).getGunNos().get(0).getGunNo();
            presenter.loadGasDetails(selectedGasId,buyGunNo+"",AppState.userInfo.memberId);
        }
    }

    @Override
    public void setQgList(List<Goods> goodsList) {

    }

    /**
     * When a refresh fails, the rows are dropped and the empty layout is shown. When a load-more
     * fails, the footer changes, pageNo steps back so the next scroll asks for that page again, and
     * the rows already loaded stay. The toast appears only when myError is null.
     */
    @Override
    public void failed(MyError myError) {
        // Only a load-more raised pageNo, so only then is it lowered: a failed request for page 3
        // leaves pageNo at 2, while a failed first load keeps it at 1.
        if (loadingMore) {
            pageNo--;
        }
        loadingMore = false;
        if (refresh) {
            resultList.removeAllViews();
            gasList.clear();
            resultList.setVisibility(View.GONE);
            resultGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setFooterState(3);
        }
        if (myError == null) {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void onError(Throwable e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the row and category lists when the activity is destroyed.
        gasList = null;
        goodsCategories = null;
    }

    /**
     * Takes a View so it can serve as a click handler; it just finishes the activity.
     */
    public void back(View v) {
        finish();
    }

}
