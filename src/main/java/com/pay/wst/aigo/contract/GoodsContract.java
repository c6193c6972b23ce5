/*
 * Declares a single view callback that receives one Goods object.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;

public interface GoodsContract {
    interface GoodsView extends BaseView {
        void setGoods(Goods goods);
    }
}
