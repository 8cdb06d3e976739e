package com.garnorio.market.bean.game;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * An app / game as lists show it: names, icon, package, download links (normal and speed),
 * versions, flags. Also the base of the game detail, gift, bookmark and bonus beans.
 */
public class EntitySimpleAppInfoBean implements Serializable, Cloneable {

    public int appId;
    public int awardPoint;
    public String clickId;
    public boolean clickable;
    public String confirm_publish_time_flag;
    public String cover;
    public String crack_tags_text;
    public String downFrom;
    public String downId;
    public String downloadFlag;
    public long downloadSize;
    public int downloadType;
    public String downloadUrl;
    public int eventPosition;
    public String fileType;
    public int foreshow_amout;
    public String gameSubscribeStatus;
    public String game_channel;
    public String gfTitle;
    public String grade;
    public int hasGift;
    public String hotRate;
    public String icon;
    public boolean isCrack;
    public boolean isDefault;
    public boolean isRelativeSubscribeGame;
    public boolean isRelativeTestVersionGame;
    public boolean isWorthPlay;
    public String language;
    public String latestVersionId;
    public String mApkPath;
    public String mFilePath;
    public String mFilePathUC;
    public boolean mHasSpeed;
    public EntitySimpleAppInfoBean mTestVersionGameBean;
    public EntitySimpleAppInfoBean mUCDownloadBean;
    public String pkg;
    public String propertyFlag;
    public String realPkg;
    public String releasedDatetime;
    public long released_datetime;
    public String reminder;
    public int scoreStatus;
    public String secStandardCategoryName;
    public String smallCover;
    public String source;
    public String sourceObject;
    public String speedUrl;
    public String speed_download_md5;
    public String speed_download_sign;
    public long speed_download_size;
    public int speed_version_code;
    public String speed_version_name;
    public String standardCategoryName;
    public String status;
    public boolean subscribe;
    public String summary;
    public String title;
    public int versionCode;
    public String versionId;
    public String versionName;
    public String videoUrl;
    public boolean checkAge;
    public boolean unAllowDownload;

    public EntitySimpleAppInfoBean() {
    }

    /** Builds the entity from an app JSON object (keys as the field names). */
    public EntitySimpleAppInfoBean(JSONObject json) {
        appId = json.optInt("appId");
        title = json.optString("title", null);
        icon = json.optString("icon", null);
        pkg = json.optString("pkg", null);
        realPkg = json.optString("realPkg", null);
        versionName = json.optString("versionName", null);
        versionCode = json.optInt("versionCode");
        downloadUrl = json.optString("downloadUrl", null);
        downloadSize = json.optLong("downloadSize");
        summary = json.optString("summary", null);
    }

    /** Placeholder row shown while the home feed cannot be loaded. */
    public static EntitySimpleAppInfoBean buildDefault() {
        EntitySimpleAppInfoBean bean = new EntitySimpleAppInfoBean();
        bean.isDefault = true;
        bean.title = "";
        bean.summary = "";
        return bean;
    }

    public boolean isBtGame() {
        return "bt".equals(game_channel);
    }

    public boolean isOnlineTimeUnkown() {
        return released_datetime <= 0;
    }

    /** A subscribe or test-version entry that stands for another game. */
    public boolean isRelativeGame() {
        return isRelativeSubscribeGame || isRelativeTestVersionGame;
    }

    public boolean isShowCheckAgeDialog() {
        return checkAge;
    }

    public boolean isUnAllowDownload() {
        return unAllowDownload;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
