package com.garnorio.market.bean.find;

import java.io.Serializable;

public class EntityAnswerOptionBean implements Serializable {

    public String content;
    public String option;
    public boolean right;

    public boolean isRight() {
        return right;
    }
}
