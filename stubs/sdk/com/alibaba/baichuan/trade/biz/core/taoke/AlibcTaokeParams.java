// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, a Taobao sign-in and trade SDK), which no package
// registry serves. A sign-in service is not rebuilt: this plain stand-in only lets the app's code run.
package com.alibaba.baichuan.trade.biz.core.taoke;

/** Affiliate ids for a trade; only held, since the stand-in opens no trade page. */
public class AlibcTaokeParams {
    private String pid;
    private String unionId;
    private String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
