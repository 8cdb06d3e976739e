package com.garnorio.market.bean.archive;

import java.io.Serializable;

public class ArchiveItemBean implements Serializable {

    public int id;
    public String info;
    public CharSequence name;
    public String size;
    public int time;
}
