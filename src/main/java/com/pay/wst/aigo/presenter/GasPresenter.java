/*
 * Declares GasCallback, through which gas results arrive as a query URL, a price list, a gas list
 * or an error. The presenter adds no methods and takes Object as its view type.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;

import java.util.List;

public class GasPresenter extends BasePresenter<Object> {

    public interface GasCallback {
        void onQueryUrl(GasQueryUrlBean bean);
        void onPriceList(List<QueryPriceBean.DataBean> list);
        void onGasList(List<GasListBean.DataBean> list);
        void onError(MyError myError);
    }

}
