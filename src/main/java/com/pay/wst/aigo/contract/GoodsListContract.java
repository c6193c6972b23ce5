/*
 * Declares view callbacks that receive a Goods list or a MyError, plus showLoading and hideLoading
 * to toggle a loading indicator.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface GoodsListContract {
    interface GoodsListView extends BaseView {
        void setGoodsList(List<Goods> goods);
        void onFailed(MyError error);
        void showLoading();
        void hideLoading();

    }
}
