package com.garnorio.market.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawInfoBean implements Serializable {

    public String balance;
    public String phone;
    public List<Integer> prices = new ArrayList<>();
}
