/*
 * Declares view callbacks for search results that receive GoodsCategory entries and the list of
 * found Goods, report a MyError through onFailed, and show or hide a loading indicator.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface GoodsSearchContract {
    interface GoodsSearchView extends BaseView {
        void setGoodsCategories(List<GoodsCategory> categories);
        void setGoodsList(List<Goods> searchGoodsList);
        void onFailed(MyError error);

        void showLoading();
        void hideLoading();

    }
}
