package com.garnorio.market.bean.pay;

import java.io.Serializable;
import org.json.JSONObject;

/** An order to pay with the CC balance: shown in CcPayCheckDialog before paying. */
public class PayOrderBean implements Serializable {

    public String orderId;
    public String orderName;
    public double price;
    public double balance;

    public PayOrderBean() {
    }

    public PayOrderBean(JSONObject json) {
        orderId = json.optString("orderId");
        orderName = json.optString("orderName");
        price = json.optDouble("price", 0);
        balance = json.optDouble("balance", 0);
    }
}
