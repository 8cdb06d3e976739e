/*
 * Hosts one TitleFragment whose class name arrives in the launching intent's extras, adding it to
 * the frame layout and routing the title, action bar menu items, menu clicks, back presses and
 * activity results to it. The title and menu hooks only have an effect if they run after
 * initFragment has set the field. When the extras or the class name are missing, the field stays
 * null and every hook either does nothing or falls back to the base class.
 */
package com.garnorio.market.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.base.TitleFragment;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 包含Actionbar的通用Activity,用于承载一个Fragment
 * 
 * 传递参数 EXTRA_NAME_FRAGMENT_CLASS为Fragment的全路径
 */
public class CommonTitleFragmentActivity extends BaseActionbarActivity {

	private TitleFragment fragment;
	
	@Override
	protected void initTitle() {
		if (fragment!=null){
			// A positive string resource id takes precedence; when the fragment returns 0 or less,
			// its plain getTitle text is used instead.
			if (fragment.getTitleResId()>0){
			    setTitle(getString(fragment.getTitleResId()));
			}else{
			    setTitle(fragment.getTitle());
			}
		}
	}
	
	@Override
	protected void initFragment() {
	    super.initFragment();
		// 获取传递的参数
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null){
			// 获取传递的fragment全路径名
			String className = bundle.getString("EXTRA_NAME_FRAGMENT_CLASS");
			if (!TextUtils.isEmpty(className)){
				// 实例化这个fragment
				fragment = (TitleFragment) Fragment.instantiate(this, className, bundle);
				fragment.setArguments(bundle);
				((com.garnorio.market.base.BaseFragment) fragment).setContext(activity);
				// 添加fragment
				fragmentManager.beginTransaction()
				               .add(R.id.layout_framelayout, fragment)
				               .commit();
			}
		}
	}
	
    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        if (fragment!=null){
            List<ActionbarMenuItem> menu = fragment.getMenuItems(activity);
            // Menu items are added only when the fragment returns a non-empty list; null or empty
            // leaves the action bar unchanged.
            if (menu!=null && !menu.isEmpty()){
                addMenuItems(menu.toArray(new ActionbarMenuItem[menu.size()]));
            }
        }
    }

	@Override
	public void onMenuItemClick(int menuId) {
		if (fragment!=null){
			fragment.onMenuItemClick(menuId);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The fragment gets the first chance at the back key; default back handling runs only when
		// no fragment exists or handleBackPressed returns false.
		if (fragment==null || !fragment.handleBackPressed()){
			super.onBackPressed();
		}
	}
	
	@Override
	protected void initLayout() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_framelayout;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result reaches the hosted fragment before the base class sees it.
		if (fragment!=null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
