package com.garnorio.market.bean.user;

import java.io.Serializable;

public class PointsExchangeHistoryBean implements Serializable {


}
