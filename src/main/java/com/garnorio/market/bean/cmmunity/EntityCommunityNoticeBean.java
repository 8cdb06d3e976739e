package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class EntityCommunityNoticeBean implements Serializable {

    public String subjectId;
    public String tag;
    public String title;
}
