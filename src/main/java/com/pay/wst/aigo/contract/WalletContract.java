/*
 * Defines the wallet view callbacks: setters for the wallet, the profit info, an int count, the
 * UpMember data and a service check result, with one onError callback shared by every request.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyProfitInfo;
import com.pay.wst.aigo.model.bean.MyWallet;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;
import com.pay.wst.aigo.model.bean.UpMember;

public interface WalletContract {

    interface WalletView extends BaseView {
        void setWallet(MyWallet wallet);
        void onError(MyError myError);

        void setProfitInfo(MyProfitInfo profitInfo);

        void onCount(int count);

        void setUpMember(UpMember upMembers);

        void setServiceCheck(ServiceCheckResult serviceCheckResult);
    }

}
