/*
 * Builds a shopping home screen from presenter callbacks: a banner, a category strip, several
 * product lists, a countdown to midnight and a list of nearby stations, with taps routed to other
 * screens. initViews binds the views, gives each RecyclerView its layout manager, configures the
 * banner, starts location updates and calls loadData. loadData, which also runs from onResume or
 * when the fragment becomes visible, asks the presenter for every section at most once every two
 * minutes. The presenter answers through the set methods of HomeContract.HomeView, or through
 * failed. The paged list shares page, firstPage and loadingMore with its scroll listener and
 * failed, and a station tap chains loadGasPrice, setGasPrice, loadGasDetails and setGasDetails
 * through the saved gasId.
 */
package com.pay.wst.aigo.ui.assort;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.BannerImageLoader;
import com.pay.wst.aigo.adapter.CategoryAdapter;
import com.pay.wst.aigo.adapter.GasAdapter;
import com.pay.wst.aigo.adapter.GoodsAdapter;
import com.pay.wst.aigo.adapter.PagedGoodsAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.WrapContentGridLayoutManager;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpFragment;
import com.pay.wst.aigo.contract.HomeContract;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollCallback;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollView;
import com.pay.wst.aigo.presenter.HomePresenter;
import com.pay.wst.aigo.ui.CategoryActivity;
import com.pay.wst.aigo.ui.WebActivity;
import com.pay.wst.aigo.ui.GoodsDetailsActivity;
import com.pay.wst.aigo.ui.HomeGasMoreActivity;
import com.pay.wst.aigo.ui.HomeTypeActivity;
import com.pay.wst.aigo.ui.LoginActivity;
import com.pay.wst.aigo.ui.SearchActivity;
import com.pay.wst.aigo.util.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements ScrollableContainer so that the HeaderScrollView can ask, through getScrollableView,
 * which inner view scrolls; the answer is always goodsRecycler.
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.HomeView, HeaderScrollCallback.ScrollableContainer {

    RecyclerView goodsTypesRecycler;

    Banner banner;

    RecyclerView goodsRecycler;

    RecyclerView fruitRecycler;

    RecyclerView tuanyouRecycler;

    RecyclerView ppsgRecycler;

    RecyclerView qgRecycler;

    LinearLayout guojiLayout;

    LinearLayout tuanyouLayout;

    /**
     * Reassigned once per horizontal recycler in setupHorizontalLayouts, so after setup it refers
     * to the last manager created there.
     */
    WrapContentLinearLayoutManager horizontalLayoutManager;
    HeaderScrollView headerScrollView;

    LinearLayout nvzhuangLayout;
    LinearLayout shuiguoLayout;
    LinearLayout xieziLayout;
    LinearLayout nineLayout;
    LinearLayout xjflLayout;
    LinearLayout guojiButton;
    LinearLayout shumaLayout;
    LinearLayout nanzhuangLayout;
    LinearLayout searchLayout;
    LinearLayout jhsLayout;
    LinearLayout hhyxLayout;
    LinearLayout mrrxLayout;
    TextView jujiaMore;

    TextView mouYinTab;

    TextView chiHuoTab;

    TextView yongPinTab;

    /**
     * These three views show the hours, minutes and seconds left until the next midnight;
     * downTimer is null whenever no countdown is running.
     */
    TextView downHour;
    TextView downMin;
    TextView downSec;
    CountDownTimer downTimer;

    CategoryAdapter categoryAdapter;
    PagedGoodsAdapter hhyxAdapter;
    GoodsAdapter ppsgAdapter;
    GoodsAdapter guoJiAdapter;
    GasAdapter gasAdapter;
    GoodsAdapter qgAdapter;

    String TAG = "HomeFragment";
    /**
     * The adapters are built over these same list objects, so the set methods clear and refill
     * them in place rather than replacing them.
     */
    List<Goods> bannerGoods = new ArrayList<>();
    List<Goods> hhyxGoods = new ArrayList<>();
    List<Goods> ppsgGoods = new ArrayList<>();
    List<Goods> guoJiGoods = new ArrayList<>();
    List<Goods> qgGoods = new ArrayList<>();
    List<Goods> recommendGoods = new ArrayList<>();
    List<GasListBean.DataBean> gasList = new ArrayList<>();

    List<GoodsCategory> goodsCategories;

    /**
     * Holds the last value from onVisibilityChanged; while true, onResume does not reload.
     */
    Boolean hidden = false;
    /**
     * Zero means nothing has loaded yet; otherwise it is the time of the last full load and is
     * used for the two minute throttle in loadData.
     */
    long lastRefreshTime = 0;

    /**
     * True while a further page of the paged list is in flight; the scroll listener, setHhyxList
     * and failed all read or reset it.
     */
    Boolean loadingMore = false;
    int page = 1;
    String pageSize = "10";

    /**
     * True when the next setHhyxList response is page one and must replace the list rather than
     * append to it.
     */
    Boolean firstPage = true;

    private double latitude;//当前位置纬度
    private double longitude;//当前位置经度

    /**
     * Set on a station tap and read again in setGasPrice, because the price and details requests
     * answer in separate callbacks.
     */
    String gasId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initData() {
        presenter = new HomePresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the list references when the fragment is destroyed; onDestroyView has already
        // cleared or nulled most of them.
        this.bannerGoods = null;
        this.goodsCategories = null;
        this.hhyxGoods = null;
        this.ppsgGoods = null;
        this.guoJiGoods = null;
    }

    /**
     * Filter values passed unchanged into the presenter's list requests; the empty strings are
     * sent as they are.
     */
    String appType = "all", categoryId = "", sellerId = "0", sortOrder = "", sortField = "", startCouponFee = "", endCouponFee = "",
            startCouponPrice = "", endCouponPrice = "", startRate = "", endRate = "";
    int platform = -1;
    String mode = "1", keyword = "";
    int categoryType = 0, proType = 0;
    Boolean isNet = false;

    @Override
    protected void initViews(View view) {
        nvzhuangLayout = view.findViewById(R.id.nvzhuang);
        shuiguoLayout = view.findViewById(R.id.shuiguo);
        xieziLayout = view.findViewById(R.id.xiezi);
        nineLayout = view.findViewById(R.id.nine);
        xjflLayout = view.findViewById(R.id.xjfl);
        jhsLayout = view.findViewById(R.id.jhs);
        hhyxLayout = view.findViewById(R.id.hhyx);
        guojiButton = view.findViewById(R.id.guoji);
        shumaLayout = view.findViewById(R.id.shuma);
        nanzhuangLayout = view.findViewById(R.id.nanzhuang);
        jujiaMore = view.findViewById(R.id.jujia_more);
        downHour = view.findViewById(R.id.down_hour);
        downMin = view.findViewById(R.id.down_min);
        downSec = view.findViewById(R.id.down_sec);

        goodsTypesRecycler = view.findViewById(R.id.goods_types);
        banner = view.findViewById(R.id.banner);
        searchLayout = view.findViewById(R.id.search_layout);
        goodsRecycler = view.findViewById(R.id.recycle);
        fruitRecycler = view.findViewById(R.id.fruit_recycle);
        tuanyouRecycler = view.findViewById(R.id.tuanyou_recycle);
        ppsgRecycler = view.findViewById(R.id.ppsg_list_view);
        qgRecycler = view.findViewById(R.id.qg_recycle);

        guojiLayout = view.findViewById(R.id.guoji_layout);
        tuanyouLayout = view.findViewById(R.id.tuanyou_layout);
        mrrxLayout = view.findViewById(R.id.mrrx);

        // Every tappable section shares tabClickListener, which chooses its action from the view
        // id.
        nvzhuangLayout.setOnClickListener(tabClickListener);
        shuiguoLayout.setOnClickListener(tabClickListener);
        xieziLayout.setOnClickListener(tabClickListener);
        nineLayout.setOnClickListener(tabClickListener);
        xjflLayout.setOnClickListener(tabClickListener);
        guojiButton.setOnClickListener(tabClickListener);
        shumaLayout.setOnClickListener(tabClickListener);
        searchLayout.setOnClickListener(tabClickListener);
        jhsLayout.setOnClickListener(tabClickListener);
        hhyxLayout.setOnClickListener(tabClickListener);
        guojiLayout.setOnClickListener(tabClickListener);
        tuanyouLayout.setOnClickListener(tabClickListener);
        mrrxLayout.setOnClickListener(tabClickListener);
        nanzhuangLayout.setOnClickListener(tabClickListener);
        jujiaMore.setOnClickListener(tabClickListener);

        headerScrollView = view.findViewById(R.id.view_hover);
        // The header scroll view calls back into this fragment to find the inner scrolling view.
        headerScrollView.setCurrentScrollableContainer(this);

        // Layout managers and banner settings are set here, before any presenter callback can
        // attach adapters or images.
        setupHorizontalLayouts();
        setupGoodsLayout();
        setupBanner();

        mouYinTab = view.findViewById(R.id.guo_ji_mu_yin);
        chiHuoTab = view.findViewById(R.id.guo_ji_chi_huo);
        yongPinTab = view.findViewById(R.id.guo_ji_yong_pin);
        // The order of adding matters: selectedTab values 0, 1 and 2 index into tabViews in this
        // order.
        tabViews.add(mouYinTab);
        tabViews.add(chiHuoTab);
        tabViews.add(yongPinTab);
        mouYinTab.setOnClickListener(tabClickListener);
        chiHuoTab.setOnClickListener(tabClickListener);
        yongPinTab.setOnClickListener(tabClickListener);

        // Asks for coarse location with request code 1002 when it is not yet granted; location
        // updates start just below without waiting for the answer.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {    // 没有获取到权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1002);
        }
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = new AMapLocationClientOption();

        locationOption.setNeedAddress(true);
        // Continuous updates are requested, so after errors the client keeps trying; the listener
        // stops it after the first good fix.
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);//设置定位参数

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationClient.setLocationListener(locationListener);//设置定位监听

        locationClient.startLocation();//启动定位

        // The first call finds lastRefreshTime at 0, records the time and loads every section.
        loadData();
    }

    public AMapLocationClient locationClient = null;//定位

    public AMapLocationClientOption locationOption = null;

    /**
     * On the first fix with error code 0, stops updates, stores the coordinates for the station
     * "more" screen and asks for page 1 of stations with 10 per page. A null location is ignored,
     * and a non-zero error code is only logged.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {//定位回调监听
            //位置监听
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {//回调成功
                    locationClient.stopLocation();

                    longitude = amapLocation.getLongitude();
                    latitude = amapLocation.getLatitude();

                    presenter.loadGasList(amapLocation.getLongitude(), amapLocation.getLatitude(), 1, 10);
                } else {//回调失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };


    /**
     * Each RecyclerView gets its own manager because a layout manager can serve only one
     * RecyclerView. ppsgRecycler uses a three column grid, and qgRecycler's manager gets no
     * setOrientation call.
     */
    private void setupHorizontalLayouts() {
        horizontalLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsTypesRecycler.setLayoutManager(horizontalLayoutManager);

        ppsgRecycler.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));

        horizontalLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fruitRecycler.setLayoutManager(horizontalLayoutManager);

        horizontalLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tuanyouRecycler.setLayoutManager(horizontalLayoutManager);

        horizontalLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        qgRecycler.setLayoutManager(horizontalLayoutManager);
    }

    private void setupGoodsLayout() {
        goodsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Replaces the category adapter on each call. A tap refreshes the strip, tries to scroll the
     * item to the start with any exception ignored, then opens the category screen with the whole
     * list and the tapped position.
     */
    @Override
    public void setGoodsCategories(List<GoodsCategory> categories) {
        this.goodsCategories = categories;
        categoryAdapter = new CategoryAdapter(categories, getActivity());
        goodsTypesRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                categoryAdapter.notifyDataSetChanged();
                try {
                    horizontalLayoutManager.scrollToPositionWithOffset(position, 0);
                } catch (Exception e) {
                }

                CategoryActivity.startCategoryAct(getActivity(), goodsCategories, position);
            }
        });
    }

    @Override
    public void setBanner(List<Goods> goodsList) {
        // An empty response leaves the banner as it was. Otherwise bannerGoods keeps the goods so
        // that a banner click at position n opens goods n; the bounds check ignores positions past
        // the list.
        if (goodsList.size() > 0) {
            bannerGoods = goodsList;
            List<String> images = new ArrayList<>();
            for (Goods goods : goodsList) {
                images.add(goods.imageUrl);
                Log.i("asdaf", goods.imageUrl);
            }
            banner.setImages(images);
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (position < bannerGoods.size()) {
                        GoodsDetailsActivity.startGoodsDetailsAct(getActivity(), bannerGoods.get(position));
                    }
                }
            });
            // Started only after the images and the click listener are set.
            banner.start();
        }
    }


    /**
     * Example: loadData asks for page 1 with firstPage true, so the response replaces hhyxGoods
     * and the adapter. Scrolling then asks for page 2, which is appended with footer state 2. An
     * empty page 2 sets footer state 3, while an empty page 1 clears the list and returns before a
     * scroll listener is added.
     */
    @Override
    public void setHhyxList(List<Goods> goodsList) {
        if (goodsList.size() > 0) {
            if (firstPage) {
                hhyxGoods.clear();
                hhyxGoods.addAll(goodsList);

                hhyxAdapter = new PagedGoodsAdapter(hhyxGoods, getActivity(), false);
                goodsRecycler.setAdapter(hhyxAdapter);
                hhyxAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            GoodsDetailsActivity.startGoodsDetailsAct(getActivity(), hhyxGoods.get(position));
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                hhyxGoods.addAll(goodsList);
                // footer state after another page was loaded
                hhyxAdapter.setFooterState(2);
            }

            // Frees Glide's in-memory image cache after a list is rebuilt; the other list setters
            // do the same.
            Glide.get(this.getActivity()).clearMemory();
        } else {
            if (firstPage) {
                hhyxGoods.clear();
                if (hhyxAdapter != null) {
                    hhyxAdapter.notifyDataSetChanged();
                }
                return;
            } else {
                // footer state when there is no more data
                hhyxAdapter.setFooterState(3);
            }
        }

        goodsRecycler.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // loadingMore lets only one page request run at a time. It is cleared at the end
                // of setHhyxList or in failed, so the next response re-enables loading.
                if (!loadingMore) {
                    loadingMore = true;
                    // Later pages send the isNet field and a fixed page size of "10", while
                    // loadData sends false and pageSize.
                    firstPage = false;
                    page += 1;

                    presenter.loadHhyxList(appType, 3, proType, isNet, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee,
                            endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), "10");
                }
            }
        });

        // Reached after any non-empty response or an empty later page, which lets the next scroll
        // request another page.
        loadingMore = false;
    }


    /**
     * Fills the three column grid; an empty response keeps the previous items and adapter.
     */
    @Override
    public void setPpsgList(List<Goods> goodsList) {
        if (goodsList.size() > 0) {
            ppsgGoods.clear();
            ppsgGoods.addAll(goodsList);

            ppsgAdapter = new GoodsAdapter(ppsgGoods, getActivity(), "ppsg");
            ppsgRecycler.setAdapter(ppsgAdapter);
            ppsgAdapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    GoodsDetailsActivity.startGoodsDetailsAct(getActivity(), ppsgGoods.get(position));
                }
            });

            Glide.get(this.getActivity()).clearMemory();
        }
    }

    /**
     * Shows the import section in fruitRecycler; the three tabs and loadData reload it with
     * different menu ids, and an empty answer keeps the old items.
     */
    @Override
    public void setGuoJiList(List<Goods> goodsList) {
        if (goodsList.size() > 0) {
            guoJiGoods.clear();
            guoJiGoods.addAll(goodsList);

            guoJiAdapter = new GoodsAdapter(guoJiGoods, getActivity(), "other");
            fruitRecycler.setAdapter(guoJiAdapter);
            guoJiAdapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    GoodsDetailsActivity.startGoodsDetailsAct(getActivity(), guoJiGoods.get(position));
                }
            });

            Glide.get(this.getActivity()).clearMemory();
        }
    }

    /**
     * Guards null as well as empty, unlike the goods setters, and keeps the old stations in either
     * case.
     */
    @Override
    public void setGasList(List<GasListBean.DataBean> dataBeans) {
        if (dataBeans != null && dataBeans.size() > 0) {
            gasList.clear();
            gasList.addAll(dataBeans);

            gasAdapter = new GasAdapter(gasList, getActivity());
            tuanyouRecycler.setAdapter(gasAdapter);
            gasAdapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // An empty login name sends the user to login. Otherwise the station id is
                    // saved in gasId, because the asynchronous price and details calls both need
                    // it.
                    if (AppState.loginName.isEmpty()) {
                        LoginActivity.startLoginUserAct(getActivity());
                    } else {
                        gasId = gasList.get(position).getGasId();
                        presenter.loadGasPrice(gasId, AppState.userInfo.memberId);
                    }
                }
            });

            Glide.get(this.getActivity()).clearMemory();
        }
    }

    /**
     * Last step of the station chain: opens a web screen with the data field of the details
     * response.
     */
    @Override
    public void setGasDetails(GasQueryUrlBean gasQueryUrlBean) {
        WebActivity.startWebAct(getActivity(), gasQueryUrlBean.getData());
    }

    /**
     * With no price data, a warning toast is shown and the chain stops. Otherwise the first gun
     * number of the first price entry of the first item, turned into a string, is sent with the
     * saved gasId to request station details.
     */
    @Override
    public void setGasPrice(List<QueryPriceBean.DataBean> dataBeans) {
        if (dataBeans == null || dataBeans.size() == 0) {
            ToastUtils.showWarning("此商品已经下架");
        } else {
            String gunNo = dataBeans.get(0).getOilPriceList().get(0).getGunNos().get(0).getGunNo() + "";

            presenter.loadGasDetails(gasId, gunNo, AppState.userInfo.memberId);
        }
    }

    @Override
    public void setQgList(List<Goods> goodsList) {
        if (goodsList.size() > 0) {
            qgGoods.clear();
            qgGoods.addAll(goodsList);

            qgAdapter = new GoodsAdapter(qgGoods, getActivity(), "qg");
            qgRecycler.setAdapter(qgAdapter);
            qgAdapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    GoodsDetailsActivity.startGoodsDetailsAct(getActivity(), qgGoods.get(position));
                }
            });

            Glide.get(this.getActivity()).clearMemory();
        }
    }

    /**
     * Shows the error's message, or a fixed network failure text when myError is null.
     */
    @Override
    public void failed(MyError myError) {
        // A failed further page gives its number back and lets scrolling ask for it again.
        if (loadingMore) {
            loadingMore = false;
            page -= 1;
        }
        if (myError != null) {
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }


    /**
     * A true argument means hidden, matching the hidden field; becoming visible triggers loadData,
     * which may still skip on the two minute throttle.
     */
    @Override
    protected void onVisibilityChanged(Boolean showHide) {
        Log.d(TAG, "showHide: ");
        hidden = showHide;
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (!hidden) {
            loadData();
        }
    }

    /**
     * The countdown starts before the throttle, so it runs even when loading is skipped. Example:
     * the first call loads and records time T; a call at T plus 90 s returns early; a call at T
     * plus 130 s loads again and records that time.
     */
    private void loadData() {
        if (AppState.userInfo.memberId != null && !AppState.userInfo.memberId.isEmpty()) {

        }

        startCountDown();

        if (0 == lastRefreshTime) {
            lastRefreshTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastRefreshTime) < 2 * 60 * 1000) {
                return;
            } else {
                lastRefreshTime = System.currentTimeMillis();
            }
        }

        //加载商品分类
        presenter.loadGoodsCategories(appType, "0");
        //加载轮播图
        presenter.loadBanner("all", 5, 0, false, platform, "", "", sellerId, "", "",
                "", "", "", "", "", "", "1", "4");

        //好货优选
        firstPage = true;
        // A full reload always restarts paging at page 1 and replaces the list.
        page = 1;
        presenter.loadHhyxList(appType, 3, proType, false, platform, keyword, categoryId, sellerId, sortField, sortOrder, startCouponFee,
                endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, String.valueOf(page), pageSize);

        //品牌尚股
        presenter.loadPpsgList(appType, categoryType, 8, false, platform, keyword, "2150008164", sellerId, sortField, sortOrder, startCouponFee,
                endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, "1", "6");

        //QG商品
        presenter.loadQgList(1, 10, 4094);

        //国际进口
        selectedMenuId = 3789;
        // Reloads the import section with 3789, the same menu id the first import tab sends.
        presenter.loadGuoJiList(1, 10, selectedMenuId);

    }


    /**
     * Only builds a timer when none is running. Example: started at 21:30:15, endTime is the next
     * midnight, so about 8,985,000 ms remain; onTick shows 8,985,000 / 3,600,000 = 2 h, (8,985,000
     * % 3,600,000) / 60,000 = 29 min and (8,985,000 % 60,000) / 1000 = 45 s. onFinish clears the
     * field and starts the count for the following day.
     */
    private void startCountDown() {
        if (downTimer == null) {
            long nowTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long endTime = calendar.getTime().getTime() + 24 * 60 * 60 * 1000; //调整到第二天凌晨
            long delayMills = endTime - nowTime;
            downTimer = new CountDownTimer(delayMills, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long hour = millisUntilFinished / 3600000;
                    long min = (millisUntilFinished % 3600000) / (1000 * 60);
                    long sec = (millisUntilFinished % (1000 * 60)) / 1000;
                    downHour.setText(hour + "");
                    downMin.setText(min + "");
                    downSec.setText(sec + "");
                }

                @Override
                public void onFinish() {
                    downTimer = null;
                    startCountDown();
                }
            };
            downTimer.start();
        }
    }

    /**
     * Sets the image loader, auto play with a 1500 ms delay and the indicator gravity; setBanner
     * supplies images and calls start later.
     */
    private void setupBanner() {
        banner.setImageLoader(new BannerImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(6);
    }


    /**
     * goodsRecycler is the view HeaderScrollView treats as the scrolling content.
     */
    @Override
    public View getScrollableView() {
        return goodsRecycler;
    }

    /**
     * Opens HomeTypeActivity with a number, a title and a flag for most sections. The two import
     * buttons first set selectedMenuId to 3786, and the station "more" view passes the stored
     * coordinates, which stay 0 until a location fix arrives. The three import tabs restyle the
     * tabs and reload the import list in place.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nvzhuang:
                    HomeTypeActivity.startAct(getActivity(), 2, "女装城", true);
                    break;
                case R.id.shuiguo:
                    HomeTypeActivity.startAct(getActivity(), 5, "生鲜", true);
                    break;
                case R.id.xiezi:
                    HomeTypeActivity.startAct(getActivity(), 4, "鞋城", true);
                    break;
                case R.id.nine:
                    HomeTypeActivity.startAct(getActivity(), 0, "9.9专区", false);
                    break;
                case R.id.xjfl:
                    HomeTypeActivity.startAct(getActivity(), 0, "性价爆款", false);
                    break;
                case R.id.shuma:
                    HomeTypeActivity.startAct(getActivity(), 6, "数码城", true);
                    break;
                case R.id.guoji:
                case R.id.guoji_layout:
                    selectedMenuId = 3786;
                    HomeTypeActivity.startAct(getActivity(), selectedMenuId, "国际进口", true);
                    break;

                case R.id.tuanyou_layout:
                    HomeGasMoreActivity.startAct(getActivity(), longitude, latitude);
                    break;

                case R.id.search_layout:
                    //搜索商品
                    SearchActivity.startSearchAct(getActivity());
                    break;

                case R.id.jhs:
                    HomeTypeActivity.startAct(getActivity(), 0, "聚划算", false);
                    break;

                case R.id.mrrx:
                    HomeTypeActivity.startAct(getActivity(), 0, "每日热销", false);
                    break;

                case R.id.nanzhuang:
                    HomeTypeActivity.startAct(getActivity(), 3, "男装城", true);
                    break;

                case R.id.jujia_more:
                    //更多居家
                    HomeTypeActivity.startAct(getActivity(), 8, "居家精品", true);
                    break;

                case R.id.guo_ji_mu_yin:
                    // resetTabs must run before selectedTab changes so that it restyles the
                    // previously selected tab.
                    resetTabs();
                    selectedTab = 0;
                    highlightSelectedTab();
                    selectedMenuId = 3789;
                    presenter.loadGuoJiList(1, 10, selectedMenuId);
                    break;

                case R.id.guo_ji_chi_huo:
                    resetTabs();
                    selectedTab = 1;
                    highlightSelectedTab();
                    selectedMenuId = 3791;
                    presenter.loadGuoJiList(1, 10, selectedMenuId);
                    break;

                case R.id.guo_ji_yong_pin:
                    resetTabs();
                    selectedTab = 2;
                    highlightSelectedTab();
                    selectedMenuId = 3792;
                    presenter.loadGuoJiList(1, 10, selectedMenuId);
                    break;
            }
        }
    };

    List<TextView> tabViews = new ArrayList<>();
    int selectedTab = 0;
    int selectedMenuId = 3786;

    /**
     * Works on tabViews at selectedTab, so selectedTab must be 0, 1 or 2 and tabViews must already
     * be filled by initViews.
     */
    private void highlightSelectedTab() {
        tabViews.get(selectedTab).setTextColor(Color.parseColor("#ffffff"));
        tabViews.get(selectedTab).setBackgroundColor(Color.parseColor("#FC631D"));
        tabViews.get(selectedTab).setTextSize(15);
    }

    private void resetTabs() {
        tabViews.get(selectedTab).setTextColor(Color.parseColor("#9E9E9E"));
        tabViews.get(selectedTab).setBackgroundColor(Color.parseColor("#F8F8F8"));
        tabViews.get(selectedTab).setTextSize(9);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops or empties the lists when the view goes; the next load fills them again. The
        // countdown stops with the view, and a new view starts it again.
        this.bannerGoods = null;
        this.goodsCategories = null;
        this.hhyxGoods.clear();
        this.ppsgGoods.clear();
        this.guoJiGoods.clear();
        // Stops the countdown with the view; the null lets startCountDown build a new timer when
        // the next view loads data.
        downTimer.cancel();
        downTimer = null;
    }

}
