/*
 * Drives a GoodsCategoryPageView with category loading and a filtered goods search, reusing
 * GoodsCategoryPresenter's GoodsCategoryCallback and GoodsCallback types. Only the view contract
 * differs from that class, so both must be updated together when those callback interfaces change.
 * Loading state comes from the search callbacks: onStart shows the indicator and onEnd hides it.
 * Every view call is skipped when view is null.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsCategoryPageContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

/**
 * Presenter for the filter page. It uses the same model calls as GoodsCategoryPresenter.
 */
public class GoodsFilterPresenter extends BasePresenter<GoodsCategoryPageContract.GoodsCategoryPageView> {

    /**
     * Category lists go to setGoodsCategories and failures to onFailed; this class has no
     * second-level category variant.
     */
    public void loadGoodsCategories(String platform, String parentId){
        model.loadGoodsCategories(platform, parentId, new GoodsCategoryPresenter.GoodsCategoryCallback() {
            @Override
            public void onSuccess(List<GoodsCategory> goodsCategories) {
                if (view != null) {
                    view.setGoodsCategories(goodsCategories);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * The eighteen parameters reach the model unchanged and in the same order, so their meaning
     * and validation are set by the model.
     */
    public void loadGoods(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String page, String pageSize){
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

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }
}
