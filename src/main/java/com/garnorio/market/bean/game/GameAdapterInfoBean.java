package com.garnorio.market.bean.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameAdapterInfoBean implements Serializable {

    public List<AdapterItem> items = new ArrayList<>();
    public String status;

    public static class AdapterItem implements Serializable {
        public String name;
        public String times;
    }
}
