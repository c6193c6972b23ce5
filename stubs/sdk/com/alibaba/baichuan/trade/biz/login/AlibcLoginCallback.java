// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, a Taobao sign-in and trade SDK), which no package
// registry serves. A sign-in service is not rebuilt: this plain stand-in only lets the app's code run.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
