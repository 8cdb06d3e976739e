package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class CommunityPhotoBean implements Serializable {

    public String name;
    public String path;
    public String realPath;
    public boolean selected;
    public long size;
    public int type;
    public String uri;
}
