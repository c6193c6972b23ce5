/*
 * Shows the exclusive service screen: card balance, member level, and a two-column grid of service
 * goods loaded page by page through GoodsServicePresenter. Becoming visible or resuming runs
 * refreshUserInfo, which reads AppState.userInfo and either loads page 1 at once or asks the
 * presenter to check the service, whose answer arrives in setServiceCheckResult. setGoodsList and
 * onFailed are the presenter's callbacks for pages, and they share page, refreshing and
 * loadingMore with the scroll listener that asks for the next page. AppState.userInfo is both read
 * and written here, so the service id, pay flag and level outlive this fragment.
 */
package com.pay.wst.aigo.ui.assort;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.OwnGoodsAdapter;
import com.pay.wst.aigo.adapter.WrapContentGridLayoutManager;
import com.pay.wst.aigo.base.BaseMvpFragment;
import com.pay.wst.aigo.contract.ServiceCheckContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.myview.headerScrollView.HeaderScrollCallback;
import com.pay.wst.aigo.presenter.GoodsServicePresenter;
import com.pay.wst.aigo.ui.CheckServiceInviteCodeActivity;
import com.pay.wst.aigo.ui.InVestActivity;
import com.pay.wst.aigo.ui.OwnGoodsDetailsActivity;
import com.pay.wst.aigo.ui.WebActivity;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属服务界面
 */
public class ServiceFragment extends BaseMvpFragment<GoodsServicePresenter>
        implements ServiceCheckContract.ServiceCheckView, HeaderScrollCallback.ScrollableContainer {

    TextView serviceTitle;

    TextView balanceText;

    TextView rechargeText;

    TextView levelText;

    Boolean hidden = false;

    RecyclerView serviceRecycler;

    OwnGoodsAdapter goodsAdapter;

    LinearLayout openServiceLayout;

    LinearLayout myServiceLayout;

    LinearLayout activeServiceLayout;
    /**
     * Guards against overlapping page requests. Set by loadMore and cleared at the end of
     * setGoodsList or in onFailed.
     */
    Boolean loadingMore = false;
    /**
     * Page last requested, counted from 1. It is reset to 1 on every refresh, raised before a
     * further-page request and lowered again if that request fails.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * True when the next goods result should replace the list rather than extend it. loadMore sets
     * it false and each page-1 load sets it true.
     */
    Boolean refreshing = true;

    /**
     * Backing list handed to OwnGoodsAdapter. It is cleared and refilled in place on refresh, so
     * the click listener's positions index straight into it.
     */
    List<Goods> goodsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }


    @Override
    protected void initData() {
        this.presenter = new GoodsServicePresenter();
    }

    @Override
    protected void initViews(View view) {
        serviceRecycler = view.findViewById(R.id.service_recycle);
        openServiceLayout = view.findViewById(R.id.open_service_image);
        myServiceLayout = view.findViewById(R.id.my_service);
        serviceTitle = view.findViewById(R.id.service_title);
        balanceText = view.findViewById(R.id.ai_card_balance);
        rechargeText = view.findViewById(R.id.ai_card_cz);
        levelText = view.findViewById(R.id.member_level);
        // Uses the same id as myServiceLayout, so both fields refer to one view and hiding one
        // hides the other.
        activeServiceLayout = view.findViewById(R.id.my_service);

        rechargeText.setOnClickListener(clickListener);
        openServiceLayout.setOnClickListener(clickListener);
        myServiceLayout.setOnClickListener(clickListener);
        setupLayoutManager();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ai_card_cz:
                    InVestActivity.startInvestUserAct(getActivity());
                    break;
                case R.id.open_service_image:
                    CheckServiceInviteCodeActivity.startCheckServiceCodeAct(getActivity());
                    break;
                case R.id.my_service:
                    // The web page is keyed by the serviceId currently held in AppState.userInfo,
                    // as last stored by setServiceCheckResult.
                    String url="http://www.mall.example/app/service/main?serviceId="+ AppState.userInfo.serviceId;
                    WebActivity.startWebAct(getActivity(),url);
                    break;
            }
        }
    };

    private void setupLayoutManager() {
        // Two columns per row.
        serviceRecycler.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
    }

    @Override
    protected void onVisibilityChanged(Boolean hidden) {
        // hidden is BaseMvpFragment's flag, so info is refreshed when the fragment
        // is shown, not when it is hidden.
        this.hidden = hidden;
        if (!hidden) {
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refreshUserInfo();
        }
    }

    @Override
    public void setGoodsList(List<Goods> goods) {
        // Worked example: a refresh returning 10 goods clears the list, refills it and builds a
        // fresh adapter. Scrolling then asks for page 2, whose 10 goods are appended to the same
        // list with footer state 2, and an empty page after that sets footer state 3 instead.
        if (goods.size() > 0) {
            if (refreshing) {
                goodsList.clear();
                goodsList.addAll(goods);
                // A new adapter is built on each refresh, so the item click listener has to be set
                // again below.
                goodsAdapter = new OwnGoodsAdapter(goodsList, getActivity());
                serviceRecycler.setAdapter(goodsAdapter);

                goodsAdapter.setListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // A position outside goodsList throws, and the empty catch turns that
                            // into a click that does nothing.
                            String skuId = goodsList.get(position).skuId;
                            OwnGoodsDetailsActivity.startGoodsDetailsAct(getActivity(), skuId);
                        } catch (Exception ex) {
                        }

                    }
                });
            } else {
                goodsList.addAll(goods);
                goodsAdapter.setFooterState(2);
            }

            // Clears Glide's in-memory image cache after every page that brought goods.
            Glide.get(getActivity()).clearMemory();

        } else {
            // An empty refresh empties the grid and returns early, so no scroll listener is added
            // here and loadingMore is left as it was.
            if (refreshing) {
                goodsList.clear();
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }
                return;
            } else {
                goodsAdapter.setFooterState(3);
            }
        }

        // Reached after every non-empty page and after an empty further page. The listener reads
        // the fields at scroll time, so it requests the page after whatever page holds then.
        serviceRecycler.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if (!loadingMore) {
                    loadingMore = true;
                    refreshing = false;
                    // Incremented before the request: from page 1 this asks for page 2, and
                    // onFailed drops it back to 1 if that request fails.
                    page++;
                    presenter.loadGoodsPage(page, pageSize);
                }
            }
        });
        // Releases the guard only once the page has been applied, letting the next scroll request
        // more.
        loadingMore = false;
    }

    @Override
    public void setServiceCheckResult(ServiceCheckResult result) {
        // Only status 2 marks the service as paid in AppState and loads goods. Any other status
        // keeps the returned serviceId with isServicePay 0 and shows the open-service entry, and
        // isService false shows that entry without touching AppState.
        if (result.isService) {
            // 开通服务状态
            if (result.status == 2) {
                AppState.userInfo.serviceId = result.serviceId;
                AppState.userInfo.isServicePay = 1;

                // 开启服务界面
                if (AppState.userInfo.serviceId != 0) {
                    // A missing level shows the fixed ordinary-member label. Otherwise a level of
                    // "3" is stored as "V3", which lets refreshUserInfo show it later without
                    // calling checkService.
                    if (result.level == null || result.level.isEmpty()) {
                        levelText.setText("普通会员");
                    } else {
                        AppState.userInfo.level = "V" + result.level;
                        levelText.setText(AppState.userInfo.level);
                    }

                    activeServiceLayout.setVisibility(View.VISIBLE);
                    openServiceLayout.setVisibility(View.GONE);
                    // 加载专属服务列表
                    refreshing = true;
                    page = 1;
                    // Starts over from the first page with refreshing set, so setGoodsList
                    // replaces the current list.
                    presenter.loadGoodsPage(1, 10);
                }
            } else {
                AppState.userInfo.serviceId = result.serviceId;
                AppState.userInfo.isServicePay = 0;
                levelText.setText("普通会员");
                activeServiceLayout.setVisibility(View.GONE);
                openServiceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activeServiceLayout.setVisibility(View.GONE);
            openServiceLayout.setVisibility(View.VISIBLE);
            levelText.setText("普通会员");
        }
    }

    @Override
    public void onFailed(MyError error) {
        // A failed further page gives its number back and lets scrolling ask for it again.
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

    /**
     * The balance is always shown from AppState. The service block is filled directly only when
     * serviceId and isServicePay are both positive, and every other case goes through checkService
     * and then setServiceCheckResult.
     */
    private void refreshUserInfo() {
        balanceText.setText(String.valueOf(AppState.userInfo.balance));

        // 刷新专属服务状态
        if (AppState.userInfo.serviceId > 0) {
            // 开通了服务
            if (AppState.userInfo.isServicePay > 0) {
                refreshing = true;
                page = 1;
                presenter.loadGoodsPage(1, 10);
                activeServiceLayout.setVisibility(View.VISIBLE);
                openServiceLayout.setVisibility(View.GONE);

                // With no cached level, checkService is called so setServiceCheckResult can fill
                // levelText and store the level; with status 2 that callback also reloads page 1.
                if (AppState.userInfo.level.isEmpty()) {
                    presenter.checkService(AppState.userInfo.memberId);
                } else {
                    levelText.setText(AppState.userInfo.level);
                }
            } else {
                // 开启了一半,未支付
                presenter.checkService(AppState.userInfo.memberId);
            }
        } else {
            // 检测服务状态
            presenter.checkService(AppState.userInfo.memberId);
        }
    }

    // 与Header滑动结合
    @Override
    public View getScrollableView() {
        // Returns the goods grid as the view that the header scrolling works with.
        return serviceRecycler;
    }
}
