/*
 * Declares view callbacks for a list of collected Goods, the Boolean result of removing one, and a
 * MyError through getListFailed.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface CollectContract {
    interface CollectView extends BaseView {
        void setCollectList(List<Goods> res);
        void setRemoveCollect(Boolean res);
        void getListFailed(MyError error);

    }
}
