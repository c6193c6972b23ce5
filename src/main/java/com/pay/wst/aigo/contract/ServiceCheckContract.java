/*
 * Declares view callbacks that receive a ServiceCheckResult and a list of Goods. onFailed, taking
 * a MyError, is the only error callback.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;

import java.util.List;

public interface ServiceCheckContract {
    interface ServiceCheckView extends BaseView {
        void setServiceCheckResult(ServiceCheckResult res);
        void onFailed(MyError error);
        void setGoodsList(List<Goods> goods);
    }
}
