package com.garnorio.market.bean.detail;

import com.garnorio.market.bean.CommentPageBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import java.io.Serializable;

public class SubjectDetailData implements Serializable {

    public CommentPageBean commentPage;
    public String extraInfo;
    public CommunitySubjectBean subject;
}
