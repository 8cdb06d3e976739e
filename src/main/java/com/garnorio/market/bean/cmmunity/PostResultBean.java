package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostResultBean implements Serializable {

    public List<String> imagePaths = new ArrayList<>();
    public String msg;
    public String postId;
    public String validateType;

    public boolean sensitive;

    public boolean isValidate() {
        return validateType != null && !validateType.isEmpty();
    }

    public boolean isSensitive() {
        return sensitive;
    }
}
