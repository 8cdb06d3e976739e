package com.garnorio.market.bean.archive;

import java.io.Serializable;

public class ArchiveGameInfo implements Serializable {

    public String icon;
    public int id;
    public String title;
}
