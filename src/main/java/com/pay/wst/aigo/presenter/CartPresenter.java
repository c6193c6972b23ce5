/*
 * Loads a member's cart and changes an item's quantity through the inherited model, and declares
 * the two callback contracts those calls report through. Both errors go to the same view.onFailed,
 * so the view cannot tell from that call which request failed. Results are dropped while view is
 * null.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.CartContract;
import com.pay.wst.aigo.model.bean.CartGoods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class CartPresenter extends BasePresenter<CartContract.CartView> {
    public interface  CartListCallback{
        void onSuccess(List<CartGoods> cartGoodsList);
        void onError(MyError myError);
    }

    /**
     * Returns only a Boolean flag, not the cart contents, so a view that needs the new state has
     * to call loadShopCart again.
     */
    public interface CartChangeCallback{
        void onSuccess(Boolean isSuccess);
        void onError(MyError myError);
    }

    public void loadShopCart(String memberId){
        model.loadShopCart(memberId, new CartListCallback() {
            @Override
            public void onSuccess(List<CartGoods> cartGoodsList) {
                if (view != null) {
                    view.setShopCartList(cartGoodsList);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * count is passed unchanged; nothing here checks its range, so a zero or negative value
     * reaches the model as given.
     */
    public void changeCartCount(String memberId, String cartId, int count){
        model.changeCartCount(memberId, cartId, count, new CartChangeCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.setCartChange(isSuccess);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }
}
