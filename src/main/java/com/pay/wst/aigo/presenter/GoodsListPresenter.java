package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsListContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class GoodsListPresenter extends BasePresenter<GoodsListContract.GoodsListView> {
    /**
     * The parameter named view hides the presenter's view field. The callbacks therefore use
     * GoodsListPresenter.this.view, because a bare view there would be the String.
     */
    public void loadGoodsList(String keyword, int page, int pageSize, Boolean sortByPrice, int sortDirection, String categoryCode, String brandCode, String minPrice, String maxPrice, String colorCode, String sizeCode, String materialTypeCode, String characteristicTypeCode, String seasonTypeCode, String originTypeCode, String storeId, String marketCode, String view) {

        // All eighteen filters go to the model in the same order. sortByPrice is a Boolean object
        // and may be null.
        model.loadGoods(keyword, page, pageSize, sortByPrice, sortDirection, categoryCode, brandCode, minPrice, maxPrice, colorCode, sizeCode, materialTypeCode, characteristicTypeCode, seasonTypeCode, originTypeCode, storeId, marketCode, view, new GoodsCategoryPresenter.GoodsCallback() {
            // onStart and onEnd bracket the request with the loading indicator.
            @Override
            public void onStart() {
                if (GoodsListPresenter.this.view != null) {
                    GoodsListPresenter.this.view.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (GoodsListPresenter.this.view != null) {
                    GoodsListPresenter.this.view.hideLoading();
                }
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                if (GoodsListPresenter.this.view != null) {
                    GoodsListPresenter.this.view.setGoodsList(goodsList);
                }
            }

            @Override
            public void onError(MyError error) {
                if (GoodsListPresenter.this.view != null) {
                    GoodsListPresenter.this.view.onFailed(error);
                }
            }
        });
    }
}
