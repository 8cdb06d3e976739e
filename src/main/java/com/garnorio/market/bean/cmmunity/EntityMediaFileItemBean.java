package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class EntityMediaFileItemBean implements Serializable {

    public String originalPath;
    public String path;
    public String thumbPath;
    public String thumbUrl;
    public String url;
}
