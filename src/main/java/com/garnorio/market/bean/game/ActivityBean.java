package com.garnorio.market.bean.game;

import java.io.Serializable;

/**
 * An activity (event): actionType is forum_subject or link, actionValue the subject id or URL;
 * status commingsoon / ing / expired, endTime in ms, remainingTime in s (kept by TimerTextView).
 */
public class ActivityBean implements Serializable {

    public String id;
    public String title;
    public String info;
    public String cover;
    public String actionType;
    public String actionValue;
    public String status;
    public long endTime;
    public long remainingTime;
}
