package com.garnorio.market.bean.user.set;

import java.io.Serializable;

public class SetBean implements Serializable {

    public String author;
    public String cover1;
    public String cover2;
    public String cover3;
    public int id;
    public String name;
    public String setId;
    public String storeCount;
    public String title;
    public String userId;
    // TODO isMine()  adapter/set/MarkSetAdapter.java:118 if (data.isMine() && !data.isPublic()) {
    // TODO isPublic()  adapter/set/MarkSetAdapter.java:118 if (data.isMine() && !data.isPublic()) {
}
