package com.garnorio.market.bean.user.set;

import java.io.Serializable;

/** A set in a list (my sets, bookmarked sets, a game's sets). mine: made by the current user. */
public class SetBean implements Serializable {

    public int id;
    public String title;
    public String author;
    public String userId;
    public String cover1;
    public String cover2;
    public String cover3;
    public int storeCount;
    public int publicFlag;
    public boolean mine;

    public boolean isMine() {
        return mine;
    }

    public boolean isPublic() {
        return publicFlag == 1;
    }
}
