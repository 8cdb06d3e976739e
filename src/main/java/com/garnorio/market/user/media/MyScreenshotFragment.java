/*
 * Shows the .jpg files of the screenshot folder, newest first, and lets the user open or delete
 * each one. onAttached scans the folder on a new thread and hands the result to sortAndShow.
 * sortAndShow sorts the list and, 1000 ms later through postDelayed, adds it to dataList and
 * refreshes the adapter and the empty view. Deleting goes through a confirm dialog that removes
 * the file and its row together.
 */
package com.garnorio.market.user.media;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.helper.ScreenShotAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.settings.ScreenShotBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.videorecord.utils.StoragePaths;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyScreenshotFragment extends RecyclerListFragment<ScreenShotBean> implements ScreenShotAdapter.ScreenShotListener {

    @Override
    protected BaseRecyclerAdapter<ScreenShotBean> createAdapter() {
        return new ScreenShotAdapter().setListener(this);
    }

    @Override
    public void onSelect(final ScreenShotBean entity) {
        NoticeDialog dialog = new NoticeDialog(mContext);
        dialog.setTitle("提示");
        dialog.setNotice("确定要删除该截图？");
        dialog.setDismissOnSure(true);
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the user confirms. It removes the file, then the list entry, then
                // the adapter row, using the position stored on the bean.
                File file = new File(entity.path);
                file.delete();
                dataList.remove(entity);
                adapter.notifyItemRemoved(entity.position);
                refreshEmptyState();
            }
        });
        DialogManager.getInstance().showDialog(getContext(), dialog);
    }

    @Override
    public void onSee(ScreenShotBean entity) {
        UserModuleUtils.startMyScreenshotDetailActivity(mContext, entity.uri);
    }

    @Override
    public void onAttached(Context context) {
        // The folder read runs off the calling thread. The list is built locally, and only
        // sortAndShow handles it afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ScreenShotBean> list = new ArrayList<>();
                File dir = new File(StoragePaths.getScreenshotPath());
                // A missing folder or a null listFiles result leaves the list empty. The empty
                // list still reaches sortAndShow, so the empty view is shown.
                if (dir.exists() && dir.listFiles() != null) {
                    for (File file : dir.listFiles()) {
                        if (file.getName().endsWith(".jpg")) {
                            ScreenShotBean entity = new ScreenShotBean();
                            entity.name = file.getName();
                            entity.size = file.length();
                            entity.path = file.getAbsolutePath();
                            entity.modifiedTime = file.lastModified();
                            // This file URI string is what onSee passes to the detail screen.
                            entity.uri = Uri.fromFile(file).toString();
                            list.add(entity);
                        }
                    }
                }
                sortAndShow(list);
            }
        }).start();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_screen_shot);
    }

    private void sortAndShow(final List<ScreenShotBean> list) {
        // An empty list skips the sort, but the posted step below still runs.
        if (!list.isEmpty()) {
            Collections.sort(list, new Comparator() {

                @Override
                public int compare(Object arg0, Object arg1) {
                    ScreenShotBean ap = (ScreenShotBean) arg0;
                    ScreenShotBean bp = (ScreenShotBean) arg1;
                    return compareByTime(ap, bp);
                }

                public int compareByTime(ScreenShotBean a, ScreenShotBean b) {
                    // Sorts by modifiedTime, newest first. For a at 100 and b at 200 this returns
                    // 1, so a goes after b; equal times return 0.
                    if (b.modifiedTime > a.modifiedTime) {
                        return 1;
                    } else {
                        if (b.modifiedTime == a.modifiedTime) {
                            return 0;
                        }
                        return -1;
                    }
                }

            });
        }
        // The scan thread hands its list over only through this runnable, posted 1000 ms later. It
        // never touches dataList itself.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                refreshEmptyState();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(int position) {
        // Keeps a clicked row from sitting too low. y is 130 dp in pixels. If the row's top plus y
        // passes the screen height, the list scrolls so the row's top lands at the list height
        // minus y. Example: with a screen height of 1920, y of 390 and a row top of 1600, the sum
        // is 1990, so the list scrolls.
        View view = layoutManager.findViewByPosition(position);
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        int y = DensityUtils.dip2px(mContext, 130.0F);
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        if (locations[1] + y > height) {
            layoutManager.scrollToPositionWithOffset(position, recyclerView.getHeight() - y);
        }
    }

    @Override
    public String getPageName() {
        return "MyScreenshotFragment";
    }
}
