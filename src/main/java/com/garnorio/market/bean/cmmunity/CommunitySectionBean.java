package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class CommunitySectionBean implements Serializable {


}
