/*
 * Bundles an address that starts null, an amount, and a list of order lines that starts empty.
 */
package com.pay.wst.aigo.model.bean;

import java.util.ArrayList;
import java.util.List;

public class PayOrderInfo {
    public MyAddress address;
    public double dkMoney = 0.0;
    public List<OrderDetail> orders = new ArrayList<>();
}
