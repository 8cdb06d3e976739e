package com.garnorio.market.bean.find;

import java.io.Serializable;

public class PointsNoticeBean implements Serializable {

    public String notice;
    public String title;
}
