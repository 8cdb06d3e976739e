/*
 * Switch for root installation that mirrors a stored preference. Its selected state is loaded at
 * construction, written back after each click, and turned on when the preference becomes true
 * elsewhere. The constructor registers it as a preference listener, which is removed on detach
 * only while the activity is finishing.
 */
package com.garnorio.market.view.switchbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.root.RootManager;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.yxxinglin.xzid5411.R;

/**
 * 类描述：root安装开关
 */
public class SettingsRootInstallSwitchBox extends SettingSwitchBox implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SettingsRootInstallSwitchBox(Context context, AttributeSet set) {
        super(context, set);
        this.setSelected(RootInstallPreferences.isRootInstall(context));
        RootInstallPreferences.registerListener(context, this);
    }

    @Override
    public boolean performClick() {
        boolean click = super.performClick();
        if (click) {
            // If root access is refused, the switch is forced off before saving, so this click
            // never stores true without access.
            if (!RootManager.getInstance().requestRootAccess()) {
                ToastUtils.showToast(getContext(), R.string.toast_no_root_permission);
                setSelected(false);
            }
            RootInstallPreferences.setRootInstall(getContext(), isSelected());
        }
        return click;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This listener only turns the switch on; a change of the preference to false leaves it
        // selected.
        if ("isRootInstall".equals(key) && !isSelected() && RootInstallPreferences.isRootInstall(getContext())) {
            setSelected(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ActivityUtils.isActivityFinishing(getContext())) {
            RootInstallPreferences.unregisterListener(getContext(), this);
        }
    }
}
