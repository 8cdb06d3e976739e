package com.garnorio.market.app.clear;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * One thing the cleaner can remove: a running app (memory), an app cache, an installation
 * package or a big file; or a group of such items (isGroup, children). Items order by size.
 */
public class ClearItem implements Comparable<ClearItem> {

    public String name;
    public String description;
    public String packageName;
    public String path;
    public Drawable icon;
    public long size;
    public boolean checked;
    public boolean cleaned;
    public boolean isGroup;
    public ArrayList<ClearItem> children;

    @Override
    public int compareTo(@NonNull ClearItem other) {
        return Long.compare(size, other.size);
    }
}
