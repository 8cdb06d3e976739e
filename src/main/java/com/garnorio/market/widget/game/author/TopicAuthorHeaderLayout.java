/*
 * Header view for a topic author's detail page. After inflation it looks up a cover image and two
 * text views by id, and setData then fills them from an EntityTopicAuthorBean. setData must come
 * after onFinishInflate, because the fields stay null until then.
 */
package com.garnorio.market.widget.game.author;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

public class TopicAuthorHeaderLayout extends ConstraintLayout{

    /**
     * 封面
     */
    private ImageView coverImage;
    /**
     * 名字
     */
    private TextView nameText;
    /**
     * 描述
     */
    private TextView descText;

    public TopicAuthorHeaderLayout(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up here rather than in the constructor because they exist only
        // once the XML content has been inflated.
        coverImage = (ImageView) findViewById(R.id.layout_topic_author_detail_header_cover);
        nameText = (TextView) findViewById(R.id.layout_topic_author_detail_header_name);
        descText = (TextView) findViewById(R.id.layout_topic_author_detail_header_desc);
    }

    /**
     * 设置数据
     */
    public void setData(EntityTopicAuthorBean entity){
        ImageDisplayHelper.displayImage(entity.icon,coverImage,ImageDisplayHelper.createGrayOptions());
        nameText.setText(entity.authorName);
        descText.setText(entity.authorDesc);
    }
}
