/*
 * Callbacks that a goods list screen receives: a page of goods, its categories and a progress
 * toggle.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface HomeTypeContract {
    /**
     * Goods list view. The loading indicator, results and categories arrive separately, and errors
     * go to onFailed.
     */
    interface GoodsListView extends BaseView {

        /**
         * Separate from BaseView.onError, which takes a Throwable; implementers must provide both.
         */
        void onFailed(MyError mError);

        void setGoodsList(List<Goods> goodsList);

        void showLoading();

        void hideLoading();

        void setGoodsCategories(List<GoodsCategory> goodsCategories);
    }
}
