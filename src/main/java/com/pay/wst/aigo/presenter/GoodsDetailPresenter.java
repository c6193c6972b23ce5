package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsDetailContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

/**
 * Loads the detail of one goods item. A result that arrives with no view attached is dropped.
 */
public class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.GoodsDetailView> {
    public void loadGoodsDetail(String goodsId, String token) {
        model.getGoodsDetail(goodsId, token, new GoodsDetailCallback() {
            @Override
            public void onLoaded(Goods goods) {
                if (view != null) {
                    view.setGoodsDetails(goods);
                }
            }

            // onFailed3 maps to the view's onFailed.
            @Override
            public void onFailed3(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * Callback for model.getGoodsDetail, with one success path and one failure path.
     */
    public interface GoodsDetailCallback {
        void onLoaded(Goods goods);

        void onFailed3(MyError error);
    }

    public void stub(String goodsId,String token,String value) {

    }
}
