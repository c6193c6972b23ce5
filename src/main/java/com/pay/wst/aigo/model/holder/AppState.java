/*
 * Keeps process-wide login and user state in public static fields, so every caller reads and
 * writes the same values. userInfo and parentMember start as fresh default objects, not null,
 * until they are reassigned.
 */
package com.pay.wst.aigo.model.holder;

import com.pay.wst.aigo.model.bean.UpMember;
import com.pay.wst.aigo.model.bean.UserInfo;

public class AppState {
    public static String loginName = "";

    public static String loginPassword = "";
    public static String sessionSecret = "";

    public static UserInfo userInfo = new UserInfo();
    public static Boolean isLoggedIn = false;
    public static Boolean isLoading = false;

    public static UpMember parentMember = new UpMember();
}
