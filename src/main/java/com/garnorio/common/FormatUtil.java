package com.garnorio.common;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Formats sizes, counts, times and file names for display, plus a few small view helpers.
 * Timestamps are milliseconds unless a method says otherwise.
 */
public class FormatUtil {

    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    /** Strips a "file://" scheme so the value can be used as a plain file path. */
    public static String format(String path) {
        if (path != null && path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    /** A count above max shows as "max+", e.g. 1200 with 999 gives "999+". */
    public static String formatCount(int count, int max) {
        if (count > max) {
            return max + "+";
        }
        return String.valueOf(Math.max(count, 0));
    }

    /** Bytes as "512B", "1.5KB", "23.4MB" or "1.02GB". */
    public static String formatFileSize(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return String.format(Locale.US, "%.1fKB", size / (double) KB);
        } else if (size < GB) {
            return String.format(Locale.US, "%.1fMB", size / (double) MB);
        }
        return String.format(Locale.US, "%.2fGB", size / (double) GB);
    }

    /** A size the server sent as text: a byte count is formatted, anything else shown as sent. */
    public static String formatFileSize(String size) {
        if (size == null) {
            return formatFileSize(0L);
        }
        try {
            return formatFileSize(Long.parseLong(size.trim()));
        } catch (NumberFormatException e) {
            return size;
        }
    }

    /** Bytes without decimals: "512B", "2K", "24M", "1G". */
    public static String formatShortSize(long size) {
        if (size < KB) {
            return Math.max(size, 0) + "B";
        } else if (size < MB) {
            return size / KB + "K";
        } else if (size < GB) {
            return size / MB + "M";
        }
        return size / GB + "G";
    }

    /** Whole percent of current in total, e.g. "45%"; "0%" while the total is unknown. */
    public static String formatProgress(long current, long total) {
        if (total <= 0) {
            return "0%";
        }
        long percent = Math.min(100L, Math.max(0L, current * 100L / total));
        return percent + "%";
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour up. */
    public static String formatTime(int durationMillis) {
        int totalSeconds = Math.max(durationMillis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A timestamp in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long timeMillis) {
        return formatDate(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /** Same as formatTime(long); with inSeconds the value is a Unix time in seconds. */
    public static String formatTime(long time, boolean inSeconds) {
        return formatTime(inSeconds ? time * 1000L : time);
    }

    /** A timestamp in milliseconds as "yyyy-MM-dd". */
    public static String formatDate(long timeMillis) {
        return formatDate(timeMillis, "yyyy-MM-dd");
    }

    /** A timestamp in milliseconds in the given pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** "刚刚", "n分钟前", "n小时前", "n天前", then the date for anything older than a week. */
    public static String formatRelativeTime(long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 3600 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 3600 * 1000L) {
            return diff / (3600 * 1000L) + "小时前";
        } else if (diff < 7 * 24 * 3600 * 1000L) {
            return diff / (24 * 3600 * 1000L) + "天前";
        }
        return formatDate(timeMillis);
    }

    /** Seconds left as "HH:mm:ss", with "n天" in front from one day up. */
    public static String formatCountdown(long seconds) {
        seconds = Math.max(seconds, 0);
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天" + time : time;
    }

    /** The last path segment, e.g. "/a/b/clip.mp4" gives "clip.mp4". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /** "clip.mp4" gives "clip"; a name without a dot comes back unchanged. */
    public static String getNameWithoutExtension(String name) {
        if (name == null) {
            return "";
        }
        int index = name.lastIndexOf('.');
        return index > 0 ? name.substring(0, index) : name;
    }

    /** The 1-based page a list of this size has reached: 0 items gives 1, 50 of 50 gives 2. */
    public static int getPageNumber(List<?> list, int pageSize) {
        int size = list == null ? 0 : list.size();
        return size / Math.max(pageSize, 1) + 1;
    }

    /** Lines the text takes at textSizeSp within widthPx (0 for empty text or no width). */
    public static int getLineCount(Context context, String text, int textSizeSp, int widthPx) {
        if (TextUtils.isEmpty(text) || widthPx <= 0) {
            return 0;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        StaticLayout layout = new StaticLayout(text, paint, widthPx, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0f, false);
        return layout.getLineCount();
    }

    /**
     * Whether the point (x, y), in window coordinates (what an activity's dispatchTouchEvent
     * sees), lies inside the visible view.
     */
    public static boolean isTouchInView(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        return rect.contains(x, y);
    }

    /** An http(s) web address. */
    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text).matches();
    }

    /** Sets the visibility only when it changes; a null view is ignored. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
