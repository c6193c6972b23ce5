/*
 * Presenter for the gas price screen. It asks the model for station prices, refuel page details
 * and recommended goods. It reuses the shared gas and goods callback types and passes on only the
 * part each request needs.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GasPriceContract;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;

import java.util.List;

public class GasPricePresenter extends BasePresenter<GasPriceContract.GasPriceView> {
    /**
     * gasIds is a single string passed to the model unchanged; the station price list goes to
     * setGasPrice.
     */
    public void getGasPrice(String gasIds, String memberId) {
        // GasCallback is shared by several gas model calls. Only onPriceList is forwarded here;
        // the other methods do nothing.
        model.getGasPrice(gasIds, memberId, new GasPresenter.GasCallback() {
            @Override
            public void onGasList(List<GasListBean.DataBean> list) {

            }

            @Override
            public void onQueryUrl(GasQueryUrlBean bean) {

            }

            @Override
            public void onPriceList(List<QueryPriceBean.DataBean> list) {
                if (view != null) {
                    // Each DataBean is one station, with its grades and prices.
                    view.setGasPrice(list);
                }
            }

            @Override
            public void onError(MyError error) {

            }
        });
    }

    /**
     * Takes the same long argument list as the model's loadGoods and passes it through in the same
     * order. Most parameters are Strings, so a reordering would still compile.
     */
    public void loadLoveGoods(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String page, String pageSize) {
        // Loading is shown on onStart and hidden on onEnd, in each case only while a view is
        // attached.
        model.loadGoods(platform, type, proType, isOptional, isTmall, keyword, catIds, sellerId, sortName, sort, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, page, pageSize, new GoodsCategoryPresenter.GoodsCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(List<Goods> list) {
                if (view != null) {
                    // The list arrives on setLove and errors on the view's failed method, as on
                    // the goods detail screen.
                    view.setLove(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }

    /**
     * All three ids are Strings passed through as given. The result is the whole refuel-page
     * response bean, not just its URL.
     */
    public void getGasDetails(String gasId, String gunNo, String memberId) {
        // For a details request only onQueryUrl reaches the view, through setGasDetails.
        model.getGasDetails(gasId, gunNo, memberId, new GasPresenter.GasCallback() {
            @Override
            public void onGasList(List<GasListBean.DataBean> list) {

            }

            @Override
            public void onQueryUrl(GasQueryUrlBean bean) {
                if (view != null) {
                    // The whole GasQueryUrlBean is passed on, so the view must check getResult
                    // before using getData.
                    view.setGasDetails(bean);
                }
            }

            @Override
            public void onPriceList(List<QueryPriceBean.DataBean> list) {

            }

            @Override
            public void onError(MyError error) {

            }
        });
    }

}
