package com.garnorio.market.bean.gamedetail;

import com.garnorio.market.bean.category.GameTagBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.GameGradeInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full game detail (GameDetailRequest): the list entity plus texts, flags, screenshots,
 * versions, tags, grading and the tabs the detail page shows.
 */
public class EntityGameDetailBean extends EntitySimpleAppInfoBean implements Serializable {

    public String adapt_remark;
    public int archiveId;
    public String author_name;
    public int btl_rebate_flag;
    public String containViolence;
    public String createTime;
    public String desc;
    public String forAges;
    public String gameType;
    public boolean hasAD;
    public boolean hasComment;
    public boolean hasDetail;
    public boolean hasSet;
    public boolean hasStrategy;
    public boolean isOfficial;
    public List<GameBetaBean> mBetaBeans = new ArrayList<>();
    public List<GameGradeInfo> mGradeInfos = new ArrayList<>();
    public List<GameVersionBean> mMultiVersionList = new ArrayList<>();
    public CommunitySubjectBean mSubjectItemBean;
    public List<GameTagBean> mTagBeans = new ArrayList<>();
    public boolean needGplay;
    public boolean needNet;
    public boolean needVPN;
    public int need_role_id;
    public String shareUrl;
    public String updatesLog;
    public float gameStar;
    public boolean newStyle;
    public List<GameImageBean> imageList = new ArrayList<>();

    public List<GameImageBean> getImageList() {
        return imageList;
    }

    public boolean hasArchive() {
        return archiveId > 0;
    }

    public boolean isNewStyle() {
        return newStyle;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
