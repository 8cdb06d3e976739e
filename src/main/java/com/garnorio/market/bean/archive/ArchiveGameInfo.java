package com.garnorio.market.bean.archive;

import java.io.Serializable;

public class ArchiveGameInfo implements Serializable {

    public int icon;
    public int id;
    public int title;
}
