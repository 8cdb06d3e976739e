package com.garnorio.market.bean.user.mark;

import java.io.Serializable;

public class UserMarkStrategyBean implements Serializable {


}
