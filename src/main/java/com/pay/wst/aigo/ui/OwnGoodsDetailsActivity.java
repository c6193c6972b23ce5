/*
 * Shows one goods item fetched by skuId. initView reads the extra, wires the views and asks
 * GoodsDetailPresenter for details. The answer comes back through setGoodsDetails, which fills the
 * title, prices, banner images and a web page, and through setNorms, which supplies the selectable
 * specifications. The fields normsId, unitPrice and quantity are shared state: the norm click
 * handler and the AdderView listener write them, and goBuy, goCart and normSure read them. goBuy
 * and goCart set isAddToCart first, because for items with norms they only open normsLayout, and
 * the later normSure confirm decides between ordering and saving to the cart.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.GoodsDetailContract;
import com.pay.wst.aigo.adapter.BannerImageLoader;
import com.pay.wst.aigo.adapter.NormsAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.GoodsDetailPresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsNorms;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.myview.AdderView;
import com.pay.wst.aigo.myview.flowLayoutManger.FlowLayoutManager;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class OwnGoodsDetailsActivity extends BaseMvpActivity<GoodsDetailPresenter> implements GoodsDetailContract.GoodsDetailView {
    Banner banner;
    WebView webView;
    ProgressBar progressBar;
    private TextView nowPriceText;
    private TextView titleText;
    private TextView buyNoText;
    LinearLayout nowPriceLayout;
    private TextView normsPriceText;
    private TextView stockText;
    LinearLayout normsLayout;
    private TextView normsText;
    AdderView adderView;
    RecyclerView normsRecycler;

    private String skuId;
    Goods goods;
    /**
     * Id of the chosen norm, sent as a string to saveCart; it stays 0 until setNorms receives a
     * non-empty list.
     */
    long normsId = 0;
    /**
     * Written by the AdderView listener; it starts at 1, so buying without touching the adder
     * orders one unit.
     */
    int quantity = 1;
    NormsAdapter normsAdapter;
    double totalPrice = 0;
    /**
     * Price per unit used for the order total; it comes from the first or the clicked norm, or
     * from goods.nowPrice when the item has no norms.
     */
    double unitPrice = 0;
    /**
     * goBuy sets this false and goCart sets it true, so normSure knows which action opened the
     * norms panel.
     */
    Boolean isAddToCart = false;
    List<GoodsNorms> normsList = new ArrayList<>();
    Boolean hasNorms = false;

    /**
     * Entry point for other screens; the skuId extra is the only input and is read back in
     * initView.
     */
    public static void startGoodsDetailsAct(Context context, String skuId) {
        Intent intent = new Intent(context, OwnGoodsDetailsActivity.class);
        intent.putExtra("skuId", skuId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_own_goods_details;
    }

    @Override
    public void initView() {
        skuId = getIntent().getStringExtra("skuId");
        banner = findViewById(R.id.goods_details_banner);
        nowPriceText = findViewById(R.id.now_price);
        webView = findViewById(R.id.goods_details_webview);
        titleText = findViewById(R.id.goods_details_title);
        progressBar = findViewById(R.id.goods_details_bar);
        normsPriceText = findViewById(R.id.norms_price);
        stockText = findViewById(R.id.kucun);
        adderView = findViewById(R.id.norms_add);
        normsText = findViewById(R.id.norms_text);
        nowPriceLayout = findViewById(R.id.now_price_layout);
        normsLayout = findViewById(R.id.norms_layout);
        normsRecycler = findViewById(R.id.norms_list);
        buyNoText = findViewById(R.id.own_goods_buy_no);


        adderView.setOnValueChangeListener(new AdderView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                quantity = value;
            }

            @Override
            public void onRemove() {
            }
        });

        // Banner settings and the flow layout manager are applied before the detail request is
        // sent, because the response callbacks fill these views; the request carries the member id
        // from AppState.
        initBanner();
        initNormsLayoutManager();
        presenter.loadGoodsDetail(AppState.userInfo.memberId, skuId);
    }

    private void initNormsLayoutManager() {
        normsRecycler.setLayoutManager(new FlowLayoutManager());
    }

    private void initBanner() {
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置是否循环播放
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
    }


    @Override
    protected void initData() {
        presenter = new GoodsDetailPresenter();
    }

    @Override
    public void setGoodsDetails(Goods goods) {
        if (goods != null) {
            this.goods = goods;
            // The two leading full-width spaces indent the first line of the title.
            titleText.setText("　　" + goods.title);
            nowPriceText.setText(String.valueOf(this.goods.nowPrice));
            buyNoText.setText(String.valueOf(goods.buyNo));
            // When the server sends no image list, a one-item list holding the single imageUrl is
            // built, so the banner still gets a list to show.
            if (goods.imageUrls == null || goods.imageUrls.size() == 0) {
                goods.imageUrls = new ArrayList<>();
                this.goods.imageUrls.add(this.goods.imageUrl);
                banner.setImages(this.goods.imageUrls);
            } else {
                banner.setImages(goods.imageUrls);
            }

            //开始轮播
            banner.start();
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // setMixedContentMode only exists from Lollipop on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            }
            //设置DOM Storage缓存
            webView.getSettings().setDomStorageEnabled(true);
            //设置应用缓存最大值
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            // App cache files go under the application's own cache directory.
            String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
            //设置应用缓存路径
            webView.getSettings().setAppCachePath(appCachePath);
            //设置是否允许Webview访问文件
            webView.getSettings().setAllowFileAccess(false);
            //启动缓存
            webView.getSettings().setAppCacheEnabled(true);
            //设置缓存模式
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //允许加载网络图片
            settings.setBlockNetworkImage(false);
            // The page is addressed by the goods' skuId, so it is loaded only after details have
            // arrived.
            webView.loadUrl("http://www.shop.example/app/web/productDetails?proId=" + this.goods.skuId);
        }

    }

    public void onError(Throwable e) {

    }

    @Override
    public void onFailed(MyError myError) {
        if (myError != null)
            ToastUtils.showWarning(myError.errMsg);
        else
            ToastUtils.showWarning("网络请求失败");
    }

    public void showLoading() {
        //显示进度条
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void saveCartSuccess(Boolean result) {
        ToastUtils.showNormal("加入购物车成功");
    }

    /**
     * With an empty list, hasNorms is false and buying uses goods.nowPrice directly. Otherwise the
     * entries are copied into the field list that the adapter shares, and the first entry becomes
     * the default selection: its price and label are shown and its price is stored.
     */
    public void setNorms(List<GoodsNorms> normsList) {
        if (normsList.size() > 0) {
            hasNorms = true;
            this.normsList.clear();
            this.normsList.addAll(normsList);
            unitPrice = this.normsList.get(0).normsPrice;
            normsPriceText.setText(String.valueOf(unitPrice));
            normsText.setText(this.normsList.get(0).norms);
            normsAdapter = new NormsAdapter(this.normsList, this);
            normsRecycler.setAdapter(normsAdapter);
            normsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    normsAdapter.notifyDataSetChanged(); //用Notify实现单选
                    try {
                        unitPrice = OwnGoodsDetailsActivity.this.normsList.get(pos).normsPrice;
                        normsId = OwnGoodsDetailsActivity.this.normsList.get(pos).id;
                        normsPriceText.setText(String.valueOf(unitPrice));
                        stockText.setText(String.valueOf(OwnGoodsDetailsActivity.this.normsList.get(pos).kucun));
                        normsText.setText(OwnGoodsDetailsActivity.this.normsList.get(pos).norms);
                    } catch (Exception ex) {
                    }

                }
            });

            // The default norm id is stored even if the user never taps a norm, so confirming the
            // panel straight away still sends a real id.
            normsId = OwnGoodsDetailsActivity.this.normsList.get(0).id;
        } else {
            hasNorms = false;
        }

    }

    public void goodsBack(View view) {
        this.finish();
    }

    /**
     * The checks run in order: an empty user name sends the user to login, missing details give a
     * warning, and otherwise the norms panel opens or the order confirmation starts directly.
     * Without norms, the total is NetworkUtils.multiply of quantity and goods.nowPrice, with 1 as
     * the third argument.
     */
    public void goBuy(View view) {
        isAddToCart = false;
        if (AppState.userInfo.userName.isEmpty()) {
            LoginActivity.startLoginUserAct(this);
        } else if (goods == null) {
            ToastUtils.showWarning("产品获取失败");
        } else {
            if (hasNorms) {
                normsLayout.setVisibility(View.VISIBLE);
            } else {
                String goodsId = goods.skuId;
                unitPrice = goods.nowPrice;
                totalPrice = NetworkUtils.multiply(quantity, unitPrice, 1);
                SureOrderActivity.startSureOrderAct(this, goodsId, quantity, false, totalPrice);
            }
        }
    }


    /**
     * Uses the same gate as goBuy but marks the flow as add-to-cart. Without norms it saves at
     * once, passing normsId, which is still 0 in that case.
     */
    public void goCart(View view) {
        isAddToCart = true;
        if (AppState.userInfo.userName.isEmpty()) {
            LoginActivity.startLoginUserAct(this);
        } else if (goods == null) {
            ToastUtils.showWarning("产品获取失败");
        } else {
            if (hasNorms)
                normsLayout.setVisibility(View.VISIBLE);
            else {
                presenter.saveCart(goods.skuId, String.valueOf(normsId), AppState.userInfo.memberId);
            }
        }
    }


    /**
     * Passes the displayed goods data to ShareGoodsActivity; until details have loaded, only a
     * warning is shown.
     */
    public void share(View view) {
        if (goods == null)
            ToastUtils.showWarning("产品获取失败");
        else
            ShareGoodsActivity.startShareGoodsAct(OwnGoodsDetailsActivity.this,
                    goods.goodsType, goods.oldPrice, goods.nowPrice, goods.title, goods.coupon, goods.imageUrl);
    }

    /**
     * Cancel hides the panel without touching the selection, so the chosen norm and quantity are
     * kept for the next time it opens.
     */
    public void closeNorms(View view) {
        normsLayout.setVisibility(View.GONE);
    }

    /**
     * Confirm button of the norms panel: it hides the panel and then acts on the isAddToCart flag
     * set by whichever button opened it.
     */
    public void normSure(View view) {
        normsLayout.setVisibility(View.GONE);
        if (!isAddToCart) {
            String goodsId = goods.skuId;
            if (unitPrice == 0) //没有规格的
                unitPrice = goods.nowPrice;

            // The total uses the current adder quantity and the price of the last selected norm.
            totalPrice = NetworkUtils.multiply(quantity, unitPrice, 1);
            SureOrderActivity.startSureOrderAct(this, goodsId, quantity, false, totalPrice);
        } else {
            presenter.saveCart(goods.skuId, String.valueOf(normsId), AppState.userInfo.memberId);
        }
    }
}
