package com.garnorio.market.bean.common;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityNoticeBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityPlateDetailBean implements Serializable {

    public List<EntityCommunityNoticeBean> notices = new ArrayList<>();
    public EntityCommunityPlateItemBean plate;
    public List<CommunitySubjectBean> subjects = new ArrayList<>();
}
