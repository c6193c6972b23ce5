package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

public interface GoodsDetailContract {
    /**
     * Receives one Goods with its details, the add-to-cart result, or a MyError when a request fails.
     */
    interface GoodsDetailView extends BaseView {
        void setGoodsDetails(Goods goodsDetails);
        void onFailed(MyError error);
        void saveCartSuccess(Boolean result);
    }
}
