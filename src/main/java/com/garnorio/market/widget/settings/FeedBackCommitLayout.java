/*
 * Forms the bottom area of the feedback page: a type label that opens a type panel, a content box
 * and a submit button. Once inflated, it binds its views and listeners, then loads the type list
 * from the network, falling back to a cached JSON string when the request fails. The first type
 * loaded becomes the current one. On submit, the text is turned into a FeedBackBean, inserted
 * through FeedBackDao and passed to the commit action if one is set. setPanelVisible keeps the
 * cover, the panel and the label's selected state in step.
 */
package com.garnorio.market.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.bean.settings.FeedBackTypeBean;
import com.garnorio.market.db.FeedBackDao;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.settings.GetFeedBackTypesProtocol;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.reply.FitInputLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 问题反馈页面/底部提交内容
 */
public class FeedBackCommitLayout extends FitInputLayout {

    /**
     * 遮罩布局
     */
    private View coverView;

    /**
     * 反馈类型面板
     */
    private FeedBackTypeListLayout typeListLayout;

    /**
     * 设置反馈类型的控件
     */
    private TextView typeTextView;

    /**
     * 输入反馈内容的控件
     */
    private EditText contentEdit;

    /**
     * 提交按钮
     */
    private TextView commitView;

    /**
     * 当前选中的类型
     */
    private String currentTypeId;

    public interface FeedBackCommitAction {
        void onCommit(Context context, FeedBackBean bean);
    }

    private FeedBackCommitAction commitAction;

    /**
     * 反馈类型列表
     */
    private List<FeedBackTypeBean> typeList = new ArrayList();

    public FeedBackCommitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = findViewById(R.id.activity_user_feedback_cover);
        // Tapping the dim cover behind the panel closes the panel.
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPanelVisible(false);
            }
        });

        typeListLayout = (FeedBackTypeListLayout) findViewById(R.id.activity_user_feedback_type_list);
        typeListLayout.setOnFeedBackTypeListAction(new FeedBackTypeListLayout.FeedBackTypeAction() {
            @Override
            public void onTypeSelected(int position, FeedBackTypeBean bean) {
                // Choosing a type updates the label and the current id, then closes the panel.
                setCurrentType(bean);
                setPanelVisible(false);
            }
        });

        typeTextView = (TextView) findViewById(R.id.activity_user_feedback_type);
        typeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's selected state mirrors whether the panel is open, so each tap
                // toggles it.
                setPanelVisible(!v.isSelected());
            }
        });

        contentEdit = (EditText) findViewById(R.id.activity_user_feedback_content);
        commitView = (TextView) findViewById(R.id.activity_user_feedback_commit);
        commitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                // Empty text only shows a toast. The field is kept and nothing is saved.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showLongToast(getContext(), R.string.toast_feedback_content_no);
                    return;
                }
                // The text is already held in content, so clearing the field first does not affect
                // what gets saved.
                contentEdit.getEditableText().clear();
                // 收起输入法
                KeyboardUtils.hideSoftInput(getContext(), contentEdit);
                // 保存问题反馈
                saveFeedback(content);
            }
        });

        // The fetch is started last because its callbacks use typeListLayout and typeTextView,
        // which are bound above.
        getFeedBackTypeList();
    }

    private void setPanelVisible(boolean panelVisible) {
        // 遮罩和类型列表
        typeListLayout.setVisibility(panelVisible ? VISIBLE : GONE);
        coverView.setVisibility(panelVisible ? VISIBLE : GONE);
        // 设置反馈类型控件的状态
        typeTextView.setSelected(panelVisible);
    }

    /**
     * 获取反馈类型列表
     */
    private void getFeedBackTypeList() {
        GetFeedBackTypesProtocol p = new GetFeedBackTypesProtocol(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // Results are added to the existing typeList, and the same list object is handed
                // to the panel.
                typeList.addAll((List<FeedBackTypeBean>) responseData.data);
                typeListLayout.setEntityFeedBackTypeList(typeList);
                // With at least one type, the first becomes current. An empty result leaves
                // currentTypeId null.
                if (typeList.size() > 0) {
                    FeedBackTypeBean bean = typeList.get(0);
                    setCurrentType(bean);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On failure the cached JSON array is parsed instead, one FeedBackTypeBean per
                // element.
                String result = GetFeedBackTypesProtocol.getCachedTypes(getContext());
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        FeedBackTypeBean feedBackTypeBean = new FeedBackTypeBean(item);
                        // As on success, element 0 becomes the current type.
                        if (i == 0) {
                            setCurrentType(feedBackTypeBean);
                        }
                        typeList.add(feedBackTypeBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                typeListLayout.setEntityFeedBackTypeList(typeList);
            }
        });
        p.execute();
    }

    /**
     * 保存到数据库并回调提交
     *
     * @param content
     */
    private void saveFeedback(String content) {
        // msgId is the current millisecond time modulo 1000000000, which always fits an int. For
        // example, 1700000123456 gives 123456.
        FeedBackBean bean = new FeedBackBean();
        // 由时间生成的id
        bean.msgId = (int) (System.currentTimeMillis() % 1000000000);
        // 反馈类型
        bean.type = currentTypeId;
        // 反馈内容
        bean.content = content;
        // 提交时间
        bean.time = System.currentTimeMillis();
        bean.version = -1L;
        // 保存到数据库
        FeedBackDao.insert(getContext(), bean);
        // 提交
        if (commitAction != null) {
            // The bean is stored in the database whether or not a commit action is set.
            commitAction.onCommit(getContext(), bean);
        }
    }

    /**
     * 改变当前选中的类型
     *
     * @param bean
     */
    private void setCurrentType(FeedBackTypeBean bean) {
        // Only the id is kept for submission. The name is just shown on the label.
        this.currentTypeId = bean.id;
        typeTextView.setText(bean.name);
    }

    public void setOnFeedBackCommitAction(FeedBackCommitAction action) {
        this.commitAction = action;
    }

    /**
     * 是否在显示
     *
     * @return
     */
    @Override
    public boolean isShown() {
        // Overrides View.isShown to report whether the type panel is open, judged by its cover. It
        // is false before inflation, when coverView is still null.
        return coverView != null && coverView.isShown();
    }

    /**
     * 隐藏面板
     */
    public void hidePanel() {
        // Lets the page close the panel, for example when handling back.
        setPanelVisible(false);
    }
}
