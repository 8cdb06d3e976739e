package com.garnorio.market.bean.game;

import com.garnorio.market.bean.category.GameTagBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameNewBean implements Serializable {

    public EntitySimpleAppInfoBean appInfoBean;
    public String content;
    public String cover;
    public EntityGameDetailBean gameDetail;
    public String gameId;
    public long id;
    public String summary;
    public List<GameTagBean> tags = new ArrayList<>();
    public String time;
    public String title;
    public String type;
    public String videoUrl;
}
