package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsCategoryPageContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

/**
 * Presenter for the filter page. It uses the same model calls as GoodsCategoryPresenter, with
 * iSign in the first slot.
 */
public class GoodsFilterPresenter extends BasePresenter<GoodsCategoryPageContract.GoodsCategoryPageView> {

    /**
     * keyword fills the slot that other presenters use for a shop or class id.
     */
    public void loadGoodsCategories(String iSign, String keyword){
        model.loadGoodsCategories(iSign, keyword, new GoodsCategoryPresenter.GoodsCategoryCallback() {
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
     * The argument order must match model.loadGoods exactly. Most are Strings, so a swap still
     * compiles.
     */
    public void loadGoods(String iSign, int page, int pageNum, Boolean ascending, int sortType, String keyword, String classId, String goodsTags, String brandIds, String minPrice, String maxPrice, String colour, String spec, String suitable, String modesty, String custom1, String custom2, String custom3){
        model.loadGoods(iSign, page, pageNum, ascending, sortType, keyword, classId, goodsTags, brandIds, minPrice, maxPrice, colour, spec, suitable, modesty, custom1, custom2, custom3, new GoodsCategoryPresenter.GoodsCallback() {
            // The request calls onStart and onEnd around the result, and these show and hide
            // loading.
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
