package com.garnorio.market.bean.game.bonus;

import java.io.Serializable;
import java.util.ArrayList;

public class GameBonusBean implements Serializable {

    public int appId;
    public String bonusId;
    public String date;
    public long downloadSize;
    public String downloadUrl;
    public String eventId;
    public String icon;
    public int id;
    public String info;
    public String name;
    public String pkg;
    public String price;
    public String size;
    public String status;
    public String taskId;
    public ArrayList<GameBonusTaskBean> tasks = new ArrayList<>();
    public String title;
    public String versionName;
    public boolean tipShown;

    public boolean isTipShown() {
        return tipShown;
    }
}
