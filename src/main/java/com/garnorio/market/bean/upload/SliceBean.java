package com.garnorio.market.bean.upload;

import java.io.Serializable;

public class SliceBean implements Serializable {

    public String md5;
    public long offset;
    public String path;
    public int size;
    public boolean uploaded;
}
