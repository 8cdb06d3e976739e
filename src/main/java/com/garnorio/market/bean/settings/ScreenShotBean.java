package com.garnorio.market.bean.settings;

import android.widget.ImageView;
import java.io.Serializable;

public class ScreenShotBean implements Serializable {

    public transient ImageView imageView;
    public long modifiedTime;
    public String name;
    public String path;
    public int position;
    public long size;
    public boolean thumbnailDone;
    public String uri;
}
