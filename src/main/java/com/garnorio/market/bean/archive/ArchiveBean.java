package com.garnorio.market.bean.archive;

import android.graphics.drawable.BitmapDrawable;
import android.text.StaticLayout;
import java.io.Serializable;

public class ArchiveBean implements Serializable {

    public String gameId;
    public String gameName;
    public BitmapDrawable iconDrawable;
    public String iconUrl;
    public CharSequence info;
    public StaticLayout infoLayout;
    public String packageName;
    public String title;
    public StaticLayout titleLayout;
    public int viewType;
}
