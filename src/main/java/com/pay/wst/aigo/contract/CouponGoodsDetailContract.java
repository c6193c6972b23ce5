/*
 * Defines the goods detail screen's callbacks: details, collection state, recommended goods, Tb
 * and coupon links, and a purchase outcome, each pushed by the presenter.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.CollectInfo;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

import java.util.List;

/**
 * Contract for the goods detail screen; the presenter updates the view only through these
 * callbacks.
 */
public interface CouponGoodsDetailContract {

    interface GoodsDetailView extends BaseView {

        void setGoodsDetails(Goods details);

        /**
         * Shared failure path for loading details, cancelling a collect, collecting, the Tb link
         * and recommended goods. dx purchase errors use dxBuyFailed instead.
         */
        void failed(MyError myError);

        void setCheckCollect(CollectInfo collectInfo);

        /**
         * 收藏商品
         */
        void setCollect(CollectInfo collectInfo);

        /**
         * The cancel result arrives as a Boolean, unlike setCollect, which receives a CollectInfo.
         */
        void setCancelCollect(Boolean result);

        /**
         * Receives the recommended goods list loaded through loadLoveGoods.
         */
        void setLove(List<Goods> goodsList);

        void setTbUrlSuccess(String tbUrl);

        void setCouponUrl(String couponUrl);

        /**
         * These repeat BaseView's methods, so one implementation serves both interfaces.
         */
        void showLoading();

        void hideLoading();

        /**
         * dx purchase errors come here, separate from failed().
         */
        void dxBuyFailed(MyError myError);

        void setDxBuySuccess(UserInfo userInfo);
    }

}
