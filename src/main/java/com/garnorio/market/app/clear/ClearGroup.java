package com.garnorio.market.app.clear;

import java.util.ArrayList;

/**
 * A section of the cleaner list (memory, cache, installation packages, big files): its items,
 * total size and scan / check / clean state.
 */
public class ClearGroup {

    public String title;
    public int type;
    public ArrayList<ClearItem> items = new ArrayList<>();
    public long size;
    public boolean scanned;
    public boolean checked;
    public boolean cleaned;
    public boolean expanded;

    /** After an item is toggled: the group is checked only when all its items are, as its icon shows. */
    public void checkFromItems() {
        checked = true;
        for (ClearItem item : items) {
            checked &= item.checked;
        }
    }
}
