package com.garnorio.market.bean.user;

import java.io.Serializable;

public class BalanceWithdrawBean implements Serializable {

    public String amount;
    public String amountDetail;
    public String status;
    public long time;
    public String type;
}
