/*
 * Detail screen for a proprietary goods item identified by the goodsId extra. initView fires
 * independent requests on GoodsCartPresenter for the details, the banner images and, for a
 * logged-in user, the cart count. Each answer lands in its own callback, in any order.
 * setGoodsDetails renders the HTML body inside a fixed wrapper, and setBanners stores images into
 * goods only if the details are already there. Buying opens the order confirmation for one unit at
 * the current price; adding to the cart opens the shopping cart screen whether the save succeeds
 * or fails.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.GoodsBannerContract;
import com.pay.wst.aigo.adapter.BannerImageLoader;
import com.pay.wst.aigo.util.ShareUtil;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.GoodsCartPresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.youth.banner.Banner;

import java.util.List;

public class ProprietaryGoodsDetailsActivity extends BaseMvpActivity<GoodsCartPresenter> implements GoodsBannerContract.GoodsBannerView {
    Banner banner;
    ProgressBar progressBar;
    TextView titleText;
    TextView nowPriceText;
    TextView oldPriceText;
    TextView cartNumText;
    WebView webView;


    /**
     * Id passed in by startPGoodsDetailsAct and used for both the details request and the banner
     * request.
     */
    String goodsId = "";
    Goods goods;

    public static void startPGoodsDetailsAct(Context context, String goodsId) {
        Intent intent = new Intent(context, ProprietaryGoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_proprietary_goods_details;
    }

    @Override
    protected void initData() {
        presenter = new GoodsCartPresenter();
    }

    @Override
    public void initView() {
        goodsId = getIntent().getStringExtra("goodsId");
        progressBar = findViewById(R.id.goods_details_bar);
        cartNumText = findViewById(R.id.shoppingCatNumText);
        titleText = findViewById(R.id.pro_goods_title);
        banner = findViewById(R.id.pro_goods_details_banner);
        oldPriceText = findViewById(R.id.pro_old_price);
        nowPriceText = findViewById(R.id.pro_now_price);
        webView = findViewById(R.id.goods_content_webView);
        initBanner();
        presenter.loadGoodsDetail(goodsId);   //获取产品详细信息
        presenter.loadBanners(goodsId);
        // The cart count is fetched only when a user name is set; otherwise the cart badge is left
        // as it is.
        if (AppState.userInfo.userName != null && !AppState.userInfo.userName.isEmpty()) {
            presenter.loadShopCart(AppState.userInfo.memberId);
        }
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
        if (e != null)
            ToastUtils.showWarning(e.errMsg);
        else
            ToastUtils.showWarning("网络请求失败");
    }

    @Override
    public void setGoodsDetails(Goods aGoods) {
        goods = aGoods;
        titleText.setText("　　" + goods.title);
        oldPriceText.setText("" + goods.oldPrice);
        nowPriceText.setText("" + goods.nowPrice);

        // The wrapper fits the page to the device width, disables zooming, removes margins and
        // scales every image to full width; goodsContent is inserted as the body.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>";
        String end = "</body></html>";
        String content = head + goods.goodsContent + end;
        // With a null base URL, relative paths inside goodsContent are not resolved against any
        // site.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void setBanners(List<String> imageUrls) {
        // The pictures may come before the details.
        if (goods != null) {
            // If the details arrive after this, the new goods object replaces this one and keeps
            // its own imageUrls; the banner itself is not affected.
            goods.imageUrls = imageUrls;
        }
        banner.setImages(imageUrls);
        //开始轮播
        banner.start();
    }

    @Override
    public void setShopCartList(int shoppingCartNum) {
        cartNumText.setText("" + shoppingCartNum);
    }

    public void goodsBack(View view) {
        this.finish();
    }

    public void share(View view) {
        //分享
        if (goods != null)
            ShareUtil.share(ProprietaryGoodsDetailsActivity.this, goods.title, goods.imageUrl, goods.skuId);
    }

    public void goGoodsHome(View view) {
        this.finish();
    }

    public void buy(View view) {
        //跳去订单确认页
        if (AppState.userInfo.userName == null || AppState.userInfo.userName.isEmpty()) {
            ToastUtils.showWarning("请登录账户");
            LoginActivity.startLoginUserAct(this);
        } else if (goods != null) {
            // Always orders one unit at nowPrice; the skuId is turned into a string by
            // concatenation.
            SureProprietaryOrderActivity.startSureProOrderAct(this, goods.skuId + "", 1, false, goods.nowPrice);
        }


    }

    public void add(View view) {//加入到购物车中
        if (AppState.userInfo.userName.isEmpty()) {
            LoginActivity.startLoginUserAct(this);
            return;
        }
        if (goods != null) {
            // Sends an empty string as the norms argument, along with the skuId and member id as
            // strings.
            presenter.saveCart(String.valueOf(goods.skuId), "", String.valueOf(AppState.userInfo.memberId));
        }
    }

    @Override
    public void saveCartSuccess(int shopCartNum) {   //加入购物车成功
        // Updates the badge with the count the server returns, then opens the cart.
        cartNumText.setText(String.valueOf(shopCartNum));
        Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
        ShopCartActivity.startShopCartAct(ProprietaryGoodsDetailsActivity.this);  //跳转购物车
    }

    @Override
    public void saveFailed(MyError myError) {
        // A failure also ends by opening the cart screen after the toast.
        Toast.makeText(this, "加入购物车失败", Toast.LENGTH_SHORT).show();
        ShopCartActivity.startShopCartAct(ProprietaryGoodsDetailsActivity.this); //跳转购物车
    }

    @Override
    public void getBannerFailed(MyError myError) {
    }
}
