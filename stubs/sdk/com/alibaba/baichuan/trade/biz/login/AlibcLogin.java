// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, a Taobao sign-in and trade SDK), which no package
// registry serves. A sign-in service is not rebuilt: this plain stand-in only lets the app's code run.
package com.alibaba.baichuan.trade.biz.login;

/** Nobody can sign in here: every call reports failure and there is never a session. */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final String UNAVAILABLE = "Taobao sign-in is not available in this build";

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Always fails with code -1, while the real SDK opens Taobao sign-in.
     */
    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, UNAVAILABLE);
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onFailure(-1, UNAVAILABLE);
    }

    public Object getSession() {
        return null;
    }
}
