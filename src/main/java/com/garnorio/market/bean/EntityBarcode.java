package com.garnorio.market.bean;

import java.io.Serializable;

public class EntityBarcode implements Serializable {

    // TODO getUrl()  app/game/comment/GameCommentShareActivity.java:191 task.execute(mBarcode.getUrl());
}
