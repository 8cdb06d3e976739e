package com.garnorio.market.bean.settings;

import java.io.Serializable;

public class FeedbackBean implements Serializable {


}
