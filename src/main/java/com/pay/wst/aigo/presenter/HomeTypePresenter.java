/*
 * Feeds a goods screen that is filtered by category. One call loads the category list and the
 * other loads a page of goods, and each result reaches GoodsListView through a callback guarded by
 * a null check. Errors from both calls go to onFailed. Only the goods request drives showLoading
 * and hideLoading, through onStart and onEnd.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.HomeTypeContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class HomeTypePresenter extends BasePresenter<HomeTypeContract.GoodsListView> {
    /**
     * Makes the same model call with the same callback type as HomePresenter.loadGoodsCategories,
     * but errors reach onFailed rather than failed.
     */
    public void loadGoodsCategories(String platform, String parentId) {
        model.loadGoodsCategories(platform, parentId, new GoodsCategoryPresenter.GoodsCategoryCallback() {
            @Override
            public void onSuccess(List<GoodsCategory> list) {
                if (view != null) {
                    view.setGoodsCategories(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onFailed(error);
                }
            }
        });
    }

    /**
     * Loads one page of goods for channel. page and pageSize are ints here, while HomePresenter's
     * loadGoods takes them as Strings, and proType fills the last slot before the callback.
     */
    public void loadGoodsList(String channel, int page, int pageSize, String sortName, String sort, int proType) {
        // The model takes sort before sortName, the reverse of this method's parameter order. Both are
        // Strings, so a swap would compile.
        model.loadGoodsList(channel, page, pageSize, sort, sortName, proType, new GoodsCategoryPresenter.GoodsCallback() {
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
                    view.setGoodsList(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onFailed(error);
                }
            }
        });
    }
}
