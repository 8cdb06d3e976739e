package com.garnorio.market.bean.user;

import java.io.Serializable;

public class UserRelationBean implements Serializable {


}
