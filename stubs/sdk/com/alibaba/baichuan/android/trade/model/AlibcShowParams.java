// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, a Taobao sign-in and trade SDK), which no package
// registry serves. A sign-in service is not rebuilt: this plain stand-in only lets the app's code run.
package com.alibaba.baichuan.android.trade.model;

/** How a trade page would be shown; only held, since the stand-in opens no trade page. */
public class AlibcShowParams {
    private OpenType openType;
    private String clientType;
    private String backUrl;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
