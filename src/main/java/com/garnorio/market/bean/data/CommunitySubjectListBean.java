package com.garnorio.market.bean.data;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityNoticeBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunitySubjectListBean implements Serializable {

    public List<EntityCommunityNoticeBean> sections = new ArrayList<>();
    public List<CommunitySubjectBean> subjects = new ArrayList<>();
}
