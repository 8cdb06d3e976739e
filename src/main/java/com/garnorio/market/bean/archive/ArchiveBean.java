package com.garnorio.market.bean.archive;

import android.graphics.drawable.BitmapDrawable;
import android.text.StaticLayout;
import java.io.Serializable;

public class ArchiveBean implements Serializable {

    public int gameId;
    public String gameName;
    public transient BitmapDrawable iconDrawable;
    public String iconUrl;
    public CharSequence info;
    public transient StaticLayout infoLayout;
    public String packageName;
    public String title;
    public transient StaticLayout titleLayout;
    public int viewType;
}
