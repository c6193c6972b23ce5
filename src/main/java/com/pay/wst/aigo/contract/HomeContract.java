/*
 * Lists the callbacks a home screen view receives. These are data setters for the banner goods,
 * categories, four separate goods lists, gas stations, gas details and gas prices, plus a pair to
 * show and hide a loading indicator.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;

import java.util.List;

/**
 * 主页契约
 */
public interface HomeContract {

    interface HomeView extends BaseView {

        void setBanner(List<Goods> bannerList);

        void setGoodsCategories(List<GoodsCategory> goodsCategories);

        void setQgList(List<Goods> goodsList);

        void setHhyxList(List<Goods> goodsList);

        void setPpsgList(List<Goods> goodsList);

        void setGuoJiList(List<Goods> goodsList);

        /**
         * The single failure callback covers every load, so the view learns which one failed only
         * from the MyError.
         */
        void failed(MyError myError);

        void setGasList(List<GasListBean.DataBean> gasList);

        void setGasDetails(GasQueryUrlBean gasQueryUrl);


        void setGasPrice(List<QueryPriceBean.DataBean> priceList);


        void hideLoading();

        void showLoading();

    }
}
