package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class ValidateResult implements Serializable {

    public String msg;
    public String phone;
    public String preValidateMd5;
    public String validateCode;
    public String validateType;

    public boolean isValidate() {
        return validateType != null && !validateType.isEmpty();
    }
}
