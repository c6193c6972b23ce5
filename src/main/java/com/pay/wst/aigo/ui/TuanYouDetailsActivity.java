/*
 * Gas-station detail screen: initData reads a Serializable station from the Intent, builds the
 * price and gun adapters and requests the station's oil prices. setGasPrice fills the price grid
 * and the first price's guns, and clicks on either grid move selectedPosition and
 * selectedGunIndex. buy sends the chosen gun number to getGasDetails, and setGasDetails opens the
 * returned string in WebActivity. Separately, initView requests page 1 of a goods list; setLove
 * fills it and attaches a load-more listener, sharing page and loadingMore with failed. initView
 * uses gasLogo, the presenter and both adapters, which initData creates, so initData must run
 * first.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.PagedGoodsAdapter;
import com.pay.wst.aigo.adapter.GunNoAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OilPriceAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.WrapContentGridLayoutManager;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.GasPriceContract;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollCallback;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollView;
import com.pay.wst.aigo.presenter.GasPricePresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TuanYouDetailsActivity extends BaseMvpActivity<GasPricePresenter>
        implements GasPriceContract.GasPriceView, HeaderScrollCallback.ScrollableContainer {
    RecyclerView goodsLoveList;
    RecyclerView priceList;
    RecyclerView gunNoList;
    ImageView collectImage;
    TextView collectText;
    ImageView bannerImage;
    TextView titleText;
    ProgressBar progressBar;
    HeaderScrollView scrollView;
    double totalPrice = 0;
    Boolean isRefreshing = false;
    int lastIndex = -1;
    List<Goods> goodsLove = new ArrayList<>();
    PagedGoodsAdapter loveAdapter;
    Boolean loadingMore = false;
    Boolean isFirstPage = true;

    /**
     * One-based page number sent as a string; load-more increments it and failed steps it back.
     */
    int page = 1;

    /**
     * These filter values never change here and are sent unchanged with every goods request.
     */
    String pageSize = "10";
    String categoryId = "";
    String sellerId = "0";
    String sortOrder = "";
    String sortField = "";
    String startCouponFee = "";
    String endCouponFee = "";
    String startCouponPrice = "";
    String endCouponPrice = "";
    String startRate = "";
    String endRate = "";
    int platform = -1;
    String sortType = "1";
    String searchKey = "";
    int extraCount = 0;
    int proType = 0;
    Boolean isFavorite = false;
    //加油站信息
    GasListBean.DataBean gasBean;
    /**
     * Station id used for both the price request and the details request.
     */
    private String gasId;
    /**
     * Appended in parentheses to the station name in the title.
     */
    private String gasAddress;
    private String gasLogo;
    private TextView title;
    private TextView tvCollect;
    //油价列表
    private OilPriceAdapter priceAdapter;
    /**
     * priceAdapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned.
     */
    List<QueryPriceBean.DataBean.OilPriceListBean> oilPriceList;
    //油枪号列表
    private GunNoAdapter gunNoAdapter;
    /**
     * gunNoAdapter holds this same list object, so each price click and price load refills it in
     * place.
     */
    List<QueryPriceBean.DataBean.OilPriceListBean.GunNosBean> gunNos;
    //选中的油价下标
    int selectedPosition;
    //选中的油枪号下标
    int selectedGunIndex;

    /**
     * The station is put under "mGoods" as Serializable, and initData casts it back to
     * GasListBean.DataBean.
     */
    public static void startTuanYouDetailsAct(Context context, GasListBean.DataBean gasBean) {
        Intent intent = new Intent(context, TuanYouDetailsActivity.class);
        intent.putExtra("mGoods", gasBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tuanyou_details;
    }

    @Override
    public void initView() {
        goodsLoveList = findViewById(R.id.goods_details_love);
        priceList = findViewById(R.id.rv_price);
        gunNoList = findViewById(R.id.rv_gun_no);
        collectImage = findViewById(R.id.collect_image);
        tvCollect = findViewById(R.id.collect_text);
        bannerImage = findViewById(R.id.goods_details_banner);
        title = findViewById(R.id.goods_details_title);
        progressBar = findViewById(R.id.goods_details_bar);
        scrollView = findViewById(R.id.goods_details_scroll);
        // Registers this activity so scrollView gets the goods list from getScrollableView.
        scrollView.setCurrentScrollableContainer(this);
        initRecyclerViews();

        Glide.with(this).load(gasLogo).into(bannerImage);
        // Requests page 1; isFirstPage is still true, so setLove replaces the list.
        presenter.loadLoveGoods("all", 5, proType, false, platform, searchKey,
                categoryId, sellerId, sortField, sortOrder, startCouponFee,
                endCouponFee, startCouponPrice, endCouponPrice, startRate,
                endRate, String.valueOf(page), pageSize);
    }

    private void initRecyclerViews() {
        goodsLoveList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Prices are laid out two per row and gun numbers four per row.
        priceList.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        priceList.setAdapter(priceAdapter);
        gunNoList.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        gunNoList.setAdapter(gunNoAdapter);
    }

    @Override
    protected void initData() {
        gasBean = (GasListBean.DataBean) getIntent().getSerializableExtra("mGoods");
        gasId = gasBean.getGasId();
        gasAddress = gasBean.getGasAddress();
        gasLogo = gasBean.getGasLogoBig();
        presenter = new GasPricePresenter();
        oilPriceList = new ArrayList<>();
        gunNos = new ArrayList<>();
        priceAdapter = new OilPriceAdapter(oilPriceList, this);
        // Selecting a price reloads the gun list from that price and resets the gun choice to
        // index 0, so buy's guard meets index 0 unless the new price has no guns.
        priceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("youjia", "position:-----" + position);
                selectedPosition = position;
                gunNos.clear();
                gunNos.addAll(oilPriceList.get(position).getGunNos());
                //默认选中第一个gunNo
                selectedGunIndex = 0;
                gunNoAdapter.setSelectedPosition(selectedGunIndex);
                gunNoAdapter.notifyDataSetChanged();
                priceAdapter.setSelectedPosition(position);
                priceAdapter.notifyDataSetChanged();
            }
        });
        gunNoAdapter = new GunNoAdapter(gunNos, this);
        gunNoAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("youjia", "position:-----" + position);
                selectedGunIndex = position;
                gunNoAdapter.setSelectedPosition(position);
                gunNoAdapter.notifyDataSetChanged();
            }
        });
        // Prices are requested as soon as data is set up, before any view exists, and are filled
        // in later by setGasPrice.
        presenter.getGasPrice(gasId, AppState.userInfo.memberId);
    }

    @Override
    public void failed(MyError error) {
        // A failed goods page clears the flag and steps page back, so the next scroll asks for
        // that page again.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        if (error != null) {
            ToastUtils.showWarning(error.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Any throwable gets the same generic network warning.
     */
    public void onError(Throwable e) {
        ToastUtils.showWarning("网络请求失败");
    }

    public void setGasList(List<GasListBean.DataBean> data) {
    }

    @Override
    public void setGasDetails(GasQueryUrlBean data) {
        Log.i("youjia", data.getData());
        //跳转至h5
        WebActivity.startWebAct(this, data.getData());
    }

    @Override
    public void setGasPrice(List<QueryPriceBean.DataBean> data) {
        // A null or empty result shows the delisted text and the error image. Otherwise only the
        // first entry is used. The gun list shows the first price's guns, if any, which matches
        // selectedPosition's default of 0.
        if (data != null && data.size() != 0) {
            title.setText(data.get(0).getGasName() + "(" + gasAddress + ")");
            oilPriceList.clear();
            oilPriceList.addAll(data.get(0).getOilPriceList());
            priceAdapter.notifyDataSetChanged();
            //默认油号详情
            gunNos.clear();
            // selectedPosition and selectedGunIndex are not reset here, so on a reload they keep
            // earlier values and only buy's bounds check guards them.
            if (oilPriceList.size() > 0) {
                gunNos.addAll(data.get(0).getOilPriceList().get(0).getGunNos());
            }
            gunNoAdapter.notifyDataSetChanged();
        } else {
            title.setText("此商品已经下架");
            Glide.with(this).load(R.mipmap.error).into(bannerImage);
        }
    }

    @Override
    public void setLove(List<Goods> data) {
        // An empty first page returns before any listener is attached, so no load-more request can
        // start after it.
        if (data.size() > 0) {
            if (isFirstPage) {
                goodsLove.clear();
                goodsLove.addAll(data);
                loveAdapter = new PagedGoodsAdapter(goodsLove, this, false);
                goodsLoveList.setAdapter(loveAdapter);
            } else {
                goodsLove.addAll(data);
                loveAdapter.setFooterState(2);
            }
            Glide.get(this).clearMemory();
        } else {
            if (isFirstPage) {
                return;
            } else {
                loveAdapter.setFooterState(3);
            }
        }
        // Each call that gets this far adds another scroll listener; the shared loadingMore flag
        // stops them from starting parallel requests.
        loveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailsActivity.startGoodsDetailsAct(
                        TuanYouDetailsActivity.this, goodsLove.get(position));
            }
        });
        goodsLoveList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // The loadingMore flag allows only one page request at a time. It is cleared at
                // the end of setLove, or in failed.
                if (!loadingMore) {
                    loadingMore = true;
                    // Once the first load-more starts, every later result is appended instead of
                    // replacing the list.
                    isFirstPage = false;
                    page++;
                    presenter.loadLoveGoods("all", 5, proType, false, platform, searchKey,
                            categoryId, sellerId, sortField, sortOrder, startCouponFee,
                            endCouponFee, startCouponPrice, endCouponPrice, startRate,
                            endRate, String.valueOf(page), pageSize);
                }
            }
        });
        // Also cleared after an empty later page, so a further scroll still asks for the next page
        // number.
        loadingMore = false;
    }

    public void goodsBack(View view) {
        finish();
    }

    public void buy(View view) {
        // The guard checks the price index and the gun index. The gun index comes from the last gun
        // click or from the reset to 0 when the price changes. The gun number is concatenated with
        // "" so it is sent as a string.
        if (oilPriceList == null || oilPriceList.size() <= selectedPosition
                || oilPriceList.get(selectedPosition).getGunNos().size() <= selectedGunIndex) {
            ToastUtils.showWarning("这个商品好像丢了呢。。。");
            return;
        }
        presenter.getGasDetails(gasId, oilPriceList.get(selectedPosition).getGunNos()
                .get(selectedGunIndex).getGunNo() + "", AppState.userInfo.memberId);
    }

    /**
     * Opens the invest screen with no data from this station.
     */
    public void goInvest(View view) {
        InVestActivity.startInvestUserAct(this);
    }
    /**
     * Returns the goods list, which initView registered with scrollView through
     * setCurrentScrollableContainer.
     */
    @Override
    public View getScrollableView() {
        return goodsLoveList;
    }
}
