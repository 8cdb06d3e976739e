package com.garnorio.market.bean.user;

import java.io.Serializable;

public class BulletinBean implements Serializable {

    public String author;
    public String content;
    public String date;
    public String id;
    public String time;
    public String title;
}
