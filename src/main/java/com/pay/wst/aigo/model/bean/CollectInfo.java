/*
 * Holds a boxed isCollect flag that is null until set, and an int collectId starting at 0.
 */
package com.pay.wst.aigo.model.bean;

public class CollectInfo {
    public Boolean isCollect;
    public int collectId;
}
