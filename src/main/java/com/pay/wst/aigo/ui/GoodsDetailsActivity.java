/*
 * Shows one product passed in through the intent, fills in its details from presenter callbacks,
 * and handles the collect toggle, a paged recommendation list and the buy flow. initView must run
 * first: it reads the product, prepares the banner and list, then asks for the details, the first
 * recommendation page and, for a logged-in user, the collect state. setGoodsDetails merges fetched
 * values into the intent product and then requests the coupon link that setCouponUrl stores.
 * openThirdPartyApp later reads that link. The buy flow checks the balance, shows a dialog, runs
 * the discount purchase, and on success launches the shopping app for the goods type.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.CouponGoodsDetailContract;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.BannerImageLoader;
import com.pay.wst.aigo.adapter.PagedGoodsAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.CouponGoodsDetailPresenter;
import com.pay.wst.aigo.model.bean.CollectInfo;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollView;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollCallback;
import com.pay.wst.aigo.ui.dialog.EnoughDialog;
import com.pay.wst.aigo.ui.dialog.NotEnoughDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsActivity extends BaseMvpActivity<CouponGoodsDetailPresenter> implements CouponGoodsDetailContract.GoodsDetailView, HeaderScrollCallback.ScrollableContainer {

    Banner bannerView; //顶部大图
    ProgressBar progressBar; //进度条
    RecyclerView goodsLoveList; //推荐
    private TextView titleText; //商品标题
    private TextView dxPriceText; //现价
    private TextView profitText; //盈利
    ImageView typeImage;
    ImageView collectImage;
    private TextView collectText;

    LinearLayout couponLayout;
    HeaderScrollView headerScrollView; //商品详情

    private TextView validityText; //优惠券有效期
    private TextView couponText; //优惠券面额
    private String currentSkuId; //当前显示商品的id
    private String currentGoodsType; //当前显示商品的类型
    Goods goods;
    /**
     * Compared with exactly 0.0 in initView and with 0 in buy; e.g. 5.0 shows the coupon section
     * and offers the discount dialog.
     */
    double couponAmount =0.0; //优惠券额度
    Boolean collected = false; //是否已收藏
    /**
     * Stays -1 until setCollect or a positive setCheckCollect stores the server id that
     * cancelCollect sends.
     */
    int collectId = -1; //收藏的id，用于取消收藏

    //推荐商品数据和视图
    List<Goods> loveGoods = new ArrayList<>();
    PagedGoodsAdapter loveAdapter;
    //--Recommand--
    Boolean loadingMore = false;
    /**
     * True only until the first loadMore; setLove uses it to decide between replacing the list and
     * appending to it.
     */
    Boolean firstPage = true;
    int pageNum =1;
    String pageSize = "10";
    String categoryId= "";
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
    String pageStatus = "1";
    String keyword = "";
    int extraCount = 0;
    int proType = 0;
    Boolean flagged = false;

    /**
     * The product travels as a Parcelable under "mGoods", the same key initView reads back, so
     * both places must change together.
     */
    public static void startGoodsDetailsAct(Context context, Goods goods) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("mGoods", goods);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void initData() {
        //初始化presenter
        presenter = new CouponGoodsDetailPresenter();
    }

    @Override
    public void initView() {
        //获取上个页面传过来的商品数据
        goods = getIntent().getParcelableExtra("mGoods");
        currentSkuId = goods.skuId;
        currentGoodsType = goods.goodsType;
        couponAmount = goods.coupon;

        goodsLoveList = findViewById(R.id.goods_details_love);
        typeImage = findViewById(R.id.type_image);
        collectImage = findViewById(R.id.collect_image);
        collectText = findViewById(R.id.collect_text);
        couponLayout = findViewById(R.id.couponLayout);
        bannerView = findViewById(R.id.goods_details_banner);
        progressBar = findViewById(R.id.goods_details_bar);
        headerScrollView = findViewById(R.id.goods_details_scroll);
        titleText = findViewById(R.id.goods_details_title);
        couponText = findViewById(R.id.goods_details_coupon);
        profitText = findViewById(R.id.goods_details_profit_text);
        dxPriceText =  findViewById(R.id.dx_price);
        validityText = findViewById(R.id.validity);
        // Makes getScrollableView, which returns the recommendation list, the child the scroll
        // view hands scrolling to.
        headerScrollView.setCurrentScrollableContainer(this);

        if(couponAmount ==0.0){couponLayout.setVisibility(View.GONE);}else {couponLayout.setVisibility(View.VISIBLE);}

        //轮播条相关设置
        initBanner();
        //精品推荐相关设置
        initLoveList();

        //请求数据
        //1.商品详情，2.推荐
        presenter.loadGoodsDetails(currentGoodsType,currentSkuId);
        // Requests page 1 with pageSize "10"; loadMore repeats the same argument list and changes
        // only pageNum, so the filters stay the same across pages.
        presenter.loadLoveGoods("all",5,proType,false,platform,keyword,categoryId,sellerId,sortField,sortOrder,startCouponFee,endCouponFee,startCouponPrice,endCouponPrice,startRate,endRate,String.valueOf(pageNum),pageSize);
        //3.获取收藏状态
        if(!AppState.loginName.isEmpty()){
            presenter.checkCollect(AppState.userInfo.memberId,currentSkuId,currentGoodsType);
        }
    }




    private void initLoveList() {
        //<--推荐-->
        goodsLoveList.setLayoutManager(new WrapContentLinearLayoutManager(this));//布局（！必须的）
    }

    private void initBanner() {
        //设置图片加载器
        bannerView.setImageLoader(new BannerImageLoader());
        bannerView.isAutoPlay(true);
        // The banner auto-plays and turns every 1500 ms; images are set later, in setGoodsDetails.
        bannerView.setDelayTime(1500);
        bannerView.setIndicatorGravity(6);

    }


    //-----------------------------------------回调--------------------------------------------------
    @Override
    public void setGoodsDetails(Goods goods) {
        titleText.setText(goods.title);
        profitText.setText(String.valueOf(this.goods.profitMoney));
        if(goods.goodsType.equals("淘宝")){
            typeImage.setImageResource(R.mipmap.taobao);
        }else if(goods.goodsType.equals("天猫")){
            typeImage.setImageResource(R.mipmap.tianmao);
        }else if(goods.goodsType.equals("拼多多")){
            typeImage.setImageResource(R.mipmap.duoduo);
        }else if(goods.goodsType.equals("京东")){
            typeImage.setImageResource(R.mipmap.jingdong);
        }
        // Fetched itemUrl and dates replace the intent values only when the reply is non-empty.
        // Both dates are copied together whenever startTime is present.
        if(goods.itemUrl!=null&&!goods.itemUrl.equals("")){
            this.goods.itemUrl = goods.itemUrl;
        }
        if(goods.startTime!=null&&!goods.startTime.equals("")){
            this.goods.startTime = goods.startTime;
            this.goods.endTime = goods.endTime;
        }
        dxPriceText.setText("￥"+String.valueOf(this.goods.nowPrice));
        couponText.setText(String.valueOf(this.goods.coupon));
        validityText.setText("有效期"+this.goods.startTime+"~"+this.goods.endTime);
        // Runs after the merge above, so the coupon link request sees the fetched itemUrl when
        // there is one.
        presenter.getCouponUrl(currentGoodsType,AppState.userInfo.memberId,this.goods.itemUrl,this.goods.couponClickUrl,this.goods.skuId);
        //banner设置图片
        //判断imageUrls是否为空
        if(goods.imageUrls!=null&&goods.imageUrls.size()!=0){
            bannerView.setImages(goods.imageUrls);
        }else {
            if(this.goods.imageUrls.size()==0){
                List images = new ArrayList();
                images.add(goods.imageUrl);
                images.add(goods.imageUrl);
                bannerView.setImages(images);
            }else {
                bannerView.setImages(this.goods.imageUrls);
            }

        }
        // Must come after setImages so the banner starts with the chosen images.
        bannerView.start();
    }


    @Override
    public void setDxBuySuccess(UserInfo userInfo) {
        // Replaces the shared user info so later balance checks in buy use the balance returned by
        // the server, then opens the shopping app on its coupon path.
        AppState.userInfo = userInfo;
        ToastUtils.showNormal("抵现购买成功，账户余额"+userInfo.balance);
        openThirdPartyApp(currentGoodsType,true);
    }

    @Override
    public void failed(MyError myError) {
        // A failed recommend page clears the flag and steps pageNum back, so the next scroll asks
        // for that page again.
        if(loadingMore){
            loadingMore = false;
            pageNum--;
        }
        if(myError!=null){
            ToastUtils.showWarning(myError.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }


    @Override
    public void dxBuyFailed(MyError myError) {
        if(myError!=null) {
            ToastUtils.showWarning(myError.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void setCollect(CollectInfo collectInfo) {
        ToastUtils.showNormal("收藏成功");
        // The icon and text switch to collected whatever isCollect says; collectId is kept so the
        // next tap on collect can cancel.
        collected = collectInfo.isCollect;
        collectImage.setImageResource(R.mipmap.test_sccs);
        collectText.setText("已收藏");
        collectId = collectInfo.collectId;
    }

    @Override
    public void setCheckCollect(CollectInfo collectInfo) {
        if(collectInfo.isCollect){
            collected = collectInfo.isCollect;
            collectImage.setImageResource(R.mipmap.test_sccs);
            collectText.setText("已收藏");
            collectId = collectInfo.collectId;
        }else {
            collectImage.setImageResource(R.mipmap.test_sc);
            collectText.setText("收藏");
        }
    }

    @Override
    public void setCancelCollect(Boolean cancel) {
        // The cancel flag is not checked, and collectId keeps its old value until the next collect
        // replaces it.
        collected = false;
        collectImage.setImageResource(R.mipmap.test_sc);
        collectText.setText("收藏");
    }

    @Override
    public void setCouponUrl(String couponUrl) {
        // Stored for the coupon branches of openThirdPartyApp; if it is still empty there, those
        // branches warn and launch nothing.
        goods.bindCouponUrl = couponUrl;
    }

    @Override
    public void setTbUrlSuccess(String url) {
        // Reached after the authorization login succeeds and the presenter returns a link; the
        // link opens inside the app's WebActivity.
        WebActivity.startWebAct(this,url,true);
    }

    @Override
    public void setLove(List<Goods> goodsList) {
        //展示推荐
        if(goodsList.size()>0){
            if(firstPage){
                loveGoods.clear();
                loveGoods.addAll(goodsList);
                loveAdapter = new PagedGoodsAdapter(loveGoods,this,false);
                goodsLoveList.setAdapter(loveAdapter);
            }else {
                //不是首页
                loveGoods.addAll(goodsList);
                loveAdapter.setFooterState(2);
            }
            // Resumes Glide image requests once new items are in the list.
            Glide.with(this).resumeRequests();
        }else{
            if(firstPage){
                //首页但是没有数据
                return;
            }else {
                //不是首页，没有更多数据了
                loveAdapter.setFooterState(3);
            }
        }

        //设置点击监听
        loveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the clicked product in a fresh detail screen and finishes this one, so
                // detail screens replace each other instead of piling up.
                GoodsDetailsActivity.startGoodsDetailsAct(GoodsDetailsActivity.this,loveGoods.get(position));
                finish();
            }
        });

        goodsLoveList.addOnScrollListener(new LoadMoreScrollListener(){
            @Override
            public void loadMore() {
                // The flag blocks repeat page requests while one is in flight; it is cleared at
                // the end of setLove, or in failed. firstPage is set false before the request so
                // the reply is appended, e.g. pageNum goes 1 to 2 for items 11–20 with pageSize 10.
                if(!loadingMore){
                    loadingMore = true;
                    firstPage = false;
                    pageNum++;
                    presenter.loadLoveGoods("all",5,proType,false,platform,keyword,categoryId,sellerId,sortField,sortOrder,startCouponFee,endCouponFee,startCouponPrice,endCouponPrice,startRate,endRate,String.valueOf(pageNum),pageSize);
                }
            }
        });

        // Clears the in-flight flag once a page reply has been handled, so the next scroll can
        // request the following page.
        loadingMore = false;


    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE, not GONE, keeps the bar's space so the layout does not shift while loading
        // toggles.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void onError(Throwable throwable) {
        ToastUtils.showWarning("网络请求失败");
    }



    //---------------------------------------------点击事件-----------------------------------------------
    public void goodsBack(View view) {finish();}

    public void logout(){
        // Signs out of the AlibcLogin session; success only shows a toast and a failure is
        // ignored.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                ToastUtils.showNormal("退出登录淘宝");
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    //淘宝授权登录
    private void showTaobaoLogin() {
        // On success, asks the presenter for an authorization link that setTbUrlSuccess opens. The
        // discount purchase itself is not started here.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                ToastUtils.showNormal("登录成功");
                presenter.getTbUrl(AppState.userInfo.memberId);

                Log.d("--获取淘宝用户信息","获取淘宝用户信息: "+ AlibcLogin.getInstance().getSession());
            }
            @Override
            public void onFailure(int code, String msg) {
                Log.d("--失败",": "+ msg);
            }
        });
    }

    public void buy(View view) {
        // A user who is not logged in goes to the login screen. Otherwise the balance must be
        // strictly greater than the coupon: balance 10 with coupon 10 shows NotEnoughDialog, and
        // balance 0 with coupon 0 does too.
        if(AppState.loginName.isEmpty()){
            LoginActivity.startLoginUserAct(this);
        }else {
            if(AppState.userInfo.balance>goods.coupon) {
                // With no coupon and a positive balance, the shopping app opens without the coupon
                // path.
                if(goods.coupon==0){
                    ToastUtils.showNormal("该商品暂无优惠券，请直接购买");
                    openThirdPartyApp(currentGoodsType,false);
                }else {
                    EnoughDialog dialog = new EnoughDialog(this, R.style.MyDialog,goods.coupon);
                    dialog.setOnBuyListener(new EnoughDialog.OnBuyListener() {
                        @Override
                        public void onBuy() {
                            //淘宝、天猫需要先授权登录，其它平台直接抵现
                            switch (currentGoodsType) {
                                case "天猫":
                                case "淘宝":
                                case "all":
                                    //判断是否授权登录
                                    if(AppState.userInfo.relationId.isEmpty()){
                                        //去登录
                                        showTaobaoLogin();
                                    }else {
                                        //已经登录，直接抵现
                                        presenter.dxBuy(String.valueOf(goods.coupon),currentGoodsType,AppState.userInfo.memberId,goods.skuId,goods.title,goods.imageUrl,goods.startTime,goods.endTime);
                                    }
                            break;
                            default:
                                presenter.dxBuy(String.valueOf(goods.coupon),currentGoodsType,AppState.userInfo.memberId,goods.skuId,goods.title,goods.imageUrl,goods.startTime,goods.endTime);
                            break;

                            }
                            // Reached after both switch branches, so the dialog closes whichever
                            // path was taken.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }else {
                // The dialog is dismissed from inside both listeners, so closing and going to the
                // top-up screen each leave it closed.
                NotEnoughDialog dialog = new NotEnoughDialog(this,R.style.MyDialog);
                dialog.setOnCloseListener(new NotEnoughDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnInvestListener(new NotEnoughDialog.OnInvestListener() {
                    @Override
                    public void onInvest() {
                        InVestActivity.startInvestUserAct(GoodsDetailsActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    public void goToSee(View view) {
        //打开第三方应用
        openThirdPartyApp(currentGoodsType,false);
    }

    public void goInvest(View view) {
        InVestActivity.startInvestUserAct(GoodsDetailsActivity.this);
    }

    public void collect(View view) {
        //收藏
        if(collected){
            presenter.cancelCollect(String.valueOf(collectId));
        }else {
            presenter.collect(AppState.userInfo.memberId, goods);
        }
    }

    /**
     * Each marketplace branch acts only when isAppInstalled finds its package; otherwise nothing
     * happens. Unknown types fall to default and do nothing. useCoupon is true only after a
     * successful discount purchase.
     */
    private void openThirdPartyApp(String goodsType, Boolean useCoupon) {
        switch (goodsType){
            case "淘宝":
            case "天猫":
            case "all":
                if(NetworkUtils.isAppInstalled(this,"com.taobao.taobao")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Log.i("asdf",goods.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String uri;
                    // The coupon path appends the user's relationId to couponClickUrl and targets
                    // the app's browser screen; the plain path opens itemUrl in the app's detail
                    // screen.
                    if(useCoupon){
                        uri= goods.couponClickUrl +"&relationId="+AppState.userInfo.relationId;
                        intent.setClassName("com.taobao.taobao","com.taobao.browser.BrowserActivity");
                    }else {
                        uri= goods.itemUrl;
                        intent.setClassName("com.taobao.taobao","com.taobao.tao.detail.activity.DetailActivity");
                    }
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
                break;
            case "京东":
                if(NetworkUtils.isAppInstalled(this,"com.jingdong.app.mall")){
                    String jdUri;
                    if(useCoupon){
                        String bindCouponUrl = goods.bindCouponUrl;
                        // The coupon path needs the link stored by setCouponUrl; when it is empty,
                        // a warning is shown and nothing launches.
                        if(bindCouponUrl.isEmpty()){
                            ToastUtils.showWarning("无有效推广链接");
                            return;
                        }
                        jdUri = "openapp.jdmobile://virtual?params={"
                                + "des:m,"
                                + "category:jump,"
                                + "url:'"+bindCouponUrl+"'"
                                + "}";
                    }else {
                        // The non-coupon deep link inserts only skuId into a fixed encoded
                        // parameter string.
                        jdUri = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + goods.skuId + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
                    }
                    Intent jdIntent = new Intent();
                    jdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    jdIntent.setAction(Intent.ACTION_VIEW);
                    jdIntent.setData( Uri.parse(jdUri) );
                    startActivity(jdIntent);
                }
                break;
            case "拼多多":
                if(NetworkUtils.isAppInstalled(this,"com.xunmeng.pinduoduo")){
                    String pddUri;
                    if(useCoupon){
                        String bindCouponUrl = goods.bindCouponUrl;
                        if(bindCouponUrl.isEmpty()){
                            ToastUtils.showWarning("无有效推广链接");
                            return;
                        }
                        pddUri =bindCouponUrl;
                    }else
                        {
                        pddUri = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id="+goods.skuId;
                    }
                    // If starting the app throws, the same URI is opened in WebActivity instead.
                    try {
                        Intent pddIntent = new Intent();
                        pddIntent.setAction(Intent.ACTION_VIEW);
                        pddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pddIntent.setData(Uri.parse(pddUri));
                        startActivity(pddIntent);
                    } catch (Exception e) {
                        WebActivity.startWebAct(this,pddUri);
                    }
                }
                break;
                default:
                    break;
        }
    }

    public void share(View view) {
        // Passes the prices, coupon, title and image of the intent product, including any values
        // merged in by setGoodsDetails.
        ShareGoodsActivity.startShareGoodsAct(this,currentGoodsType,goods.oldPrice,goods.nowPrice,goods.title,goods.coupon,goods.imageUrl);
    }



    @Override
    public View getScrollableView() {
        return goodsLoveList;
    }
}
