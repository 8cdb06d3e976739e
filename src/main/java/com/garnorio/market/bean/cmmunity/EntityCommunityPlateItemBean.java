package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A community section (plate). subjectType "category" marks a parent with child sections;
 * isMy marks the local "my sections" entry.
 */
public class EntityCommunityPlateItemBean implements Serializable {

    public String sectionId;
    public String sectionName;
    public String sectionCover;
    public String sectionSummary;
    public String sectionType;
    public String parentSectionName;
    public String subjectType;
    public String subjectCount;
    public String subjectTodayCount;
    public List<String> childSectionNames = new ArrayList<>();
    public List<String> titlePrefixList = new ArrayList<>();
    public boolean hasFollow;
    public boolean isMy;
    /** Row kind in CommunityPlateListAdapter: 1 section title, 2 divider, else a plate. */
    public int type;
    public String clickId;
    public long time;

    public static EntityCommunityPlateItemBean buildMy() {
        EntityCommunityPlateItemBean bean = new EntityCommunityPlateItemBean();
        bean.isMy = true;
        bean.sectionName = "我的";
        return bean;
    }

    public List<String> getTitlePrefixList() {
        return titlePrefixList;
    }
}
