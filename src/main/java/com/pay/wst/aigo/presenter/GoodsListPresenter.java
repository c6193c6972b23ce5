/*
 * Runs one filtered goods-list query through the model and relays the loading start, loading end,
 * list and error to the list view. The callback type is GoodsCategoryPresenter.GoodsCallback. Its
 * onStart and onEnd map to showLoading and hideLoading.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsListContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class GoodsListPresenter extends BasePresenter<GoodsListContract.GoodsListView> {
    /**
     * Apart from type, proType, isTmall and isOptional, every filter is a string, including page
     * and pageSize. Nothing here checks that those strings are numeric.
     */
    public void loadGoodsList(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String page, String pageSize) {

        // All eighteen filters go to the model in the same order. isOptional is a Boolean object
        // and may be null.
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
            public void onSuccess(List<Goods> goodsList) {
                if (view != null) {
                    view.setGoodsList(goodsList);
                }
            }

            // Errors go to view.onFailed; the presenter does not itself call hideLoading, so
            // closing the indicator relies on the model calling onEnd.
            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onFailed(error);
                }
            }
        });
    }
}
