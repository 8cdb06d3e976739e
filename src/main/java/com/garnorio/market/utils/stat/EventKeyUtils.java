package com.garnorio.market.utils.stat;

/**
 * 活动入口的统计事件名
 */
public class EventKeyUtils {

    public static String getActivityKey(Object activityId) {
        return "30_发现_活动_" + activityId;
    }
}
