package com.garnorio.market.bean.page;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftPageBean implements Serializable {

    public List<EntityGiftBean> giftList = new ArrayList<>();
}
