package com.garnorio.market.bean.game;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A game of the open-server / test list: a list app with its server name, start time and type. */
public class EntityOpenServiceAppInfoBean extends EntitySimpleAppInfoBean {

    public String gameType;
    public boolean isTemp;
    public String packageId;
    public String serviceName;
    public String startTime;

    /** Start hours of the time tabs (R.array.open_service_time_start_array). */
    private static final int[] SLOT_HOURS = {0, 8, 10, 12, 14, 16, 18, 20};

    /** The time tab this server opens in, from the hour in startTime ("10:30" or "2026-01-02 10:30"). */
    public int getStartTimeIndex() {
        int hour = 0;
        if (startTime != null) {
            Matcher matcher = Pattern.compile("(\\d{1,2}):\\d{2}").matcher(startTime);
            if (matcher.find()) {
                hour = Integer.parseInt(matcher.group(1));
            }
        }
        int index = 0;
        for (int i = 0; i < SLOT_HOURS.length; i++) {
            if (hour >= SLOT_HOURS[i]) {
                index = i;
            }
        }
        return index;
    }
}
