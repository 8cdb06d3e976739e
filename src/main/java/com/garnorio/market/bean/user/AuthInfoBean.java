package com.garnorio.market.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthInfoBean implements Serializable {

    public List<String> descriptions = new ArrayList<>();
    public String qq;
    public String todo;
}
