/*
 * Holds a member's id, phone and nickname; memberId starts at -1 rather than 0.
 */
package com.pay.wst.aigo.model.bean;

public class UpMember {
    public long memberId = -1;
    public String tel = "";
    public String nickName = "";

}
