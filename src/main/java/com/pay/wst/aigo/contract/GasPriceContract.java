/*
 * Declares view callbacks that receive gas prices as QueryPriceBean.DataBean items, a Goods list
 * through setLove, a GasQueryUrlBean with details, and a MyError through the shared failed
 * callback. It also lets a view show and hide a loading indicator.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;

import java.util.List;

public interface GasPriceContract {
    interface GasPriceView extends BaseView{
        void setGasPrice(List<QueryPriceBean.DataBean> gasPrices);
        void failed(MyError error);
        void setLove(List<Goods> goodsLove);
        void setGasDetails(GasQueryUrlBean gasQueryUrl);
        void showLoading();
        void hideLoading();
    }
}
