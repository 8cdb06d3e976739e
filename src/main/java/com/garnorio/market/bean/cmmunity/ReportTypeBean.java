package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class ReportTypeBean implements Serializable {


}
