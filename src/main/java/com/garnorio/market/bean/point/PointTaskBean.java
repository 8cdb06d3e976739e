package com.garnorio.market.bean.point;

import com.garnorio.market.bean.find.NewUserTaskBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The points-task header: the user's points and the apps that earn points. */
public class PointTaskBean implements Serializable {

    public UserInfo userInfo;
    public List<EntitySimpleAppInfoBean> apps = new ArrayList<>();
    public NewUserTaskBean welfare;

    public static class UserInfo implements Serializable {
        public String points;
        public boolean newUserTaskFinished;

        public boolean isNewUserTaskFinished() {
            return newUserTaskFinished;
        }
    }
}
