package com.garnorio.market.bean.find;

import java.io.Serializable;

public class NewUserTaskBean implements Serializable {

    public int completedTimes;
    public int exp;
    public int maxTimes;
    public int points;
    public String title;
    public String type;

    /** New-user tasks are shown in the header, not in the task list. */
    public static boolean isNewUserTask(NewUserTaskBean task) {
        return task != null && "newUser".equals(task.type);
    }

    public static boolean isSignTask(NewUserTaskBean task) {
        return task != null && ("dailySign".equals(task.type) || "weeklySign".equals(task.type)
                || "monthSign".equals(task.type));
    }

    public static boolean isWelfareTask(NewUserTaskBean task) {
        return task != null && "welfare".equals(task.type);
    }
}
