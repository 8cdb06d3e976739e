package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class EntityCommunityReportTypeBean implements Serializable {

    public String id;
    public String name;
}
