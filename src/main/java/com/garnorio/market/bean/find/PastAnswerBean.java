package com.garnorio.market.bean.find;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PastAnswerBean implements Serializable {

    public List<EntityAnswerOptionBean> options = new ArrayList<>();
    public String time;
    public String title;
}
