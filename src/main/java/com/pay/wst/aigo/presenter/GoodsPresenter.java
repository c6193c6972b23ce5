/*
 * Passes a platform and keyword to the model and shows the single Goods it returns. GoodsCallback
 * has no failure method, so this presenter never reports an error to the view.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsContract;
import com.pay.wst.aigo.model.bean.Goods;

public class GoodsPresenter extends BasePresenter<GoodsContract.GoodsView> {
    public void loadGoods(String platform, String keyword) {
        model.getGoods(platform, keyword, new GoodsCallback() {
            @Override
            public void onLoaded(Goods goods) {
                if (view != null) {
                    view.setGoods(goods);
                }
            }
        });
    }

    public interface GoodsCallback {
        void onLoaded(Goods goods);
    }
}
