package com.garnorio.market.bean.archive;

import java.io.Serializable;

public class ArchiveItemBean implements Serializable {

    public int id;
    public String info;
    public String name;
    public String size;
    public long time;
    /** The game's package, the stored file's name and its address. */
    public String packageName;
    public String fileName;
    public String url;
}
