/*
 * Loads pages of proprietary goods and relays the model's showLoading, list, error and hideLoading
 * signals to the view in whatever order the model sends them. It also defines CountCallback, which
 * GoodsCartPresenter.loadShopCart implements for the cart count.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.ProprietaryGoodsContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class ProprietaryGoodsPresenter extends BasePresenter<ProprietaryGoodsContract.ProprietaryGoodsView> {
    public void loadProprietaryGoods(int page, int pageSize) {

        // page and pageSize are passed on as given with no range check.
        model.getProprietaryGoods(page, pageSize, new ProprietaryGoodsCallback() {

            @Override
            public void showLoading() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onLoaded(List<Goods> goods) {
                if (view != null) {
                    view.setProprietaryGoodsList(goods);
                }
            }

            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.onError(error);
                }
            }

            @Override
            public void hideLoading() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    public interface ProprietaryGoodsCallback {
        void showLoading();
        void onLoaded(List<Goods> goods);

        void onFailed(MyError error);

        void hideLoading();
    }

    /**
     * The class's own method does not use this interface; GoodsCartPresenter.loadShopCart
     * implements it.
     */
    public interface CountCallback {
        void showLoading();

        void onFailed(MyError myError);

        void onCountLoaded(int count);

        void hideLoading();
    }
}
