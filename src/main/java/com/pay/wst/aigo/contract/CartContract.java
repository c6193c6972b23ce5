/*
 * Declares view callbacks that deliver the cart's CartGoods list, a Boolean result after a cart
 * change, or a MyError through onFailed.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.CartGoods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface CartContract {
    interface CartView extends BaseView {
        void setShopCartList(List<CartGoods> goodsList);
        void setCartChange(Boolean modifyResult);
        void onFailed(MyError error);
    }
}
