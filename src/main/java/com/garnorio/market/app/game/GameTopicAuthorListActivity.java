/*
 * Shows one author's detail page. beforeSetContent reads the author bean from the "topic_author"
 * extra, and initFragment and initData then use it for the fragment and the title. The action bar
 * setup is left empty.
 */
package com.garnorio.market.app.game;

import android.text.TextUtils;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.fragment.game.topic.GameAuthorDetailFragment;
import com.yxxinglin.xzid5411.R;

public class GameTopicAuthorListActivity extends BaseActivity {


    private EntityTopicAuthorBean authorBean;

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Must run before initFragment and initData, which both dereference authorBean; if the
        // extra is missing, the bean stays null.
        authorBean = (EntityTopicAuthorBean) getIntent().getSerializableExtra("topic_author");
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        GameAuthorDetailFragment f = new GameAuthorDetailFragment();
        f.setAuthorBean(authorBean);
        // The author id is also passed as the fragment's keyword.
        f.setKeyword(authorBean.authorId);
        f.setContext(activity);
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, f).commit();
    }

    @Override
    protected void initData() {
        String title = authorBean.authorName;
        // An empty author name falls back to the generic game list title.
        if (TextUtils.isEmpty(title)) {
            setTitle(getString(R.string.text_game_list));
        } else {
            setTitle(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }


}
