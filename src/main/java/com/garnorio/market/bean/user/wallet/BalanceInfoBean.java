package com.garnorio.market.bean.user.wallet;

import java.io.Serializable;

public class BalanceInfoBean implements Serializable {

    public double balance;
    public String phone;
}
