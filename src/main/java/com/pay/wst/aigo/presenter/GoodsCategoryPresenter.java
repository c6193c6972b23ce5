/*
 * Loads goods categories and searches goods for a GoodsSearchView through the inherited model. It
 * also declares the two callback contracts that CategoryPresenter and GoodsFilterPresenter reuse
 * for the same model calls. The goods search forwards a loading lifecycle: onStart shows the
 * loading indicator and onEnd hides it, alongside the success or error result. Every callback
 * checks view for null, so results are discarded when no view is set.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsSearchContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class GoodsCategoryPresenter extends BasePresenter<GoodsSearchContract.GoodsSearchView> {

    /**
     * Other presenters implement this interface anonymously, so adding or renaming a method here
     * breaks their code as well.
     */
    public interface GoodsCategoryCallback{
        void onSuccess(List<GoodsCategory> goodsCategories);
        void onError(MyError myError);
    }

    /**
     * Besides the result, it carries onStart and onEnd notices, which the implementations in this
     * package turn into showLoading and hideLoading.
     */
    public interface GoodsCallback{
        void onStart();
        void onEnd();
        void onSuccess(List<Goods> goodsList);
        void onError(MyError myError);
    }

    public void loadGoodsCategories(String platform, String parentId){
        model.loadGoodsCategories(platform, parentId, new GoodsCategoryCallback() {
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

    public void loadGoods(String platform,
                          int type,
                          int proType,
                          Boolean isOptional,
                          int isTmall,
                          String keyword,
                          String catIds,
                          String sellerId,
                          String sortName,
                          String sort,
                          String startCouponFee,
                          String endCouponFee,
                          String startCouponPrice,
                          String endCouponPrice,
                          String startRate,
                          String endRate,
                          String page,
                          String pageSize){
        // All eighteen filter and paging values, including the range bounds kept as Strings, go to
        // the model in their declared order with no conversion or checks.
        model.loadGoods(platform, type, proType, isOptional, isTmall, keyword, catIds, sellerId, sortName, sort, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, page, pageSize, new GoodsCallback() {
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
