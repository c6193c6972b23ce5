/*
 * Declares view callbacks for a goods screen: banner strings and their own MyError, a Goods with
 * details, an int cart count after saving to the cart, an int cart amount, and separate MyError
 * callbacks. Loading is shown and hidden through a pair of callbacks.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface GoodsBannerContract {
    interface GoodsBannerView extends BaseView {
        void setBanners(List<String> banners);
        void getBannerFailed(MyError error);

        void setGoodsDetails(Goods goods);
        void onError(MyError error);
    void saveCartSuccess(int cartCount);
    void saveFailed(MyError error);
        void setShopCartList(int amount);
        void showLoading();
        void hideLoading();

    }
}
