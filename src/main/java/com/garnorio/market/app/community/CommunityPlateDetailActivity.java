/*
 * Shows one community section in a CommunityPlateDetailFragment, identified by the "section_id"
 * extra, titled by "title", with the tab chosen by "position". The search icon opens a subject
 * search limited to this section. The post action shows a drop-down menu built once from
 * R.menu.plate_menu_detail and reused. Activity results are passed to the fragment.
 */
package com.garnorio.market.app.community;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.menu.MenuBuilder;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.community.fragment.CommunityPlateDetailFragment;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.list.ActionbarMenuItemListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 板块详情的Activity
 */
public class CommunityPlateDetailActivity extends BaseActionbarActivity {

    private String sectionId;
    private String title;
    private ActionbarMenuItemListLayout menuLayout;
    private CommunityPlateDetailFragment detailFragment;

    @Override
    protected void initLayout() {
        // The title is kept in a field because initData uses it again as the action-bar title.
        title = getIntent().getStringExtra("title");
        sectionId = getIntent().getStringExtra("section_id");
        // 哪一项标签被选中了
        int pos = getIntent().getIntExtra("position", 0);

        detailFragment = new CommunityPlateDetailFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each setter returns the fragment, so the chain configures it fully before it is added.
        transaction.add(R.id.layout_framelayout, detailFragment.setPlateId(sectionId).setSubTitle(title).setSelectedIndex(pos).setContext
                (activity));
        transaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    /**
     * 初始化菜单
     */
    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuImageView searchItem = (ActionbarMenuImageView) ViewUtils.
                inflate(activity, R.layout.layout_actionbar_menu_icon);
        searchItem.setImageResource(R.drawable.lion_icon_search);
        // The search icon is the only item added here; its id routes clicks to the search branch.
        searchItem.setMenuItemId(R.id.action_menu_search);
        addMenuItems(new ActionbarMenuItem[]{searchItem});
    }

    @Override
    public void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        if(R.id.action_menu_search == id){
            /** 打开搜索主题 */
            CommunityModuleUtils.startCommunitySubjectSearchActivity(activity, sectionId);
        } else if(R.id.action_menu_post == id){
            /** 发布主题 */
            if(menuLayout == null){
                // The menu layout is built on the first post click only; later clicks just show
                // the stored instance.
                menuLayout = new ActionbarMenuItemListLayout(activity);
                menuLayout.attachToActivity(this);
                menuLayout.setOnActionBarMenuAction(this);
                MenuBuilder menuBuilder=new MenuBuilder();
                getMenuInflater().inflate(R.menu.plate_menu_detail,menuBuilder);
                menuLayout.setMenu(menuBuilder);
            }
            menuLayout.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code and result is passed straight to the detail fragment.
        detailFragment.onActivityResult(requestCode, resultCode, data);
    }
}
