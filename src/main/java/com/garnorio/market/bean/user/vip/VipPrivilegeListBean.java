package com.garnorio.market.bean.user.vip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeListBean implements Serializable {

    public List<EntityUserVipPrivilege> ownedList = new ArrayList<>();
    public List<EntityUserVipPrivilege> unownedList = new ArrayList<>();
}
