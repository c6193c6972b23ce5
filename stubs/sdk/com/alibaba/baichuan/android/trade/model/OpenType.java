// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, a Taobao sign-in and trade SDK), which no package
// registry serves. A sign-in service is not rebuilt: this plain stand-in only lets the app's code run.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
