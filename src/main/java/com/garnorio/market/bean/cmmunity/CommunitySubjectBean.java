package com.garnorio.market.bean.cmmunity;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.widget.reply.PostContentBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A community subject (post). type 3 is a special (announcement-like) post; itemType is the
 * list row kind; status is upload_fail / rejected for the author's own pending posts.
 */
public class CommunitySubjectBean implements Serializable {

    /** Subject whose menu is open in the bookmark list (one at a time). */
    public static String selectedId = "";

    public String subjectId;
    public String title;
    public PostContentBean content = new PostContentBean();
    public String icon;
    /** the post's web page, the link a share carries */
    public String shareUrl;
    public String coverUrl;
    public String videoCover;
    public String tag;
    public String status;
    public int type;
    public int itemType;
    public boolean elite;
    public boolean praised;
    public int praiseCount;
    public int replyCount;
    public int viewCount;
    public long createTime;
    public long publishTime;
    public long updateTime;
    public EntityCommunityPlateItemBean plate;
    public EntityUserInfoBean userInfo;
    public List<EntityMediaFileItemBean> mediaList = new ArrayList<>();

    public boolean isVideo() {
        return videoCover != null && !videoCover.isEmpty();
    }
}
