/*
 * Title bar for a user's zone page. After inflation it pads its top by the status bar height on
 * KitKat and later, and wires three buttons: back finishes the hosting Activity, history opens the
 * user's history screen, and complaint submits a report using the stored userId and displayName.
 * setEntityUserZoneBean fills those two fields and the follow button, and swaps history for
 * complaint depending on whether the zone belongs to the logged-in user. onMeasure adds the same
 * status bar height to an exact height, so the content area keeps its declared size under the
 * padding.
 */
package com.garnorio.market.widget.user.zone;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.utils.StatusBarUtils;
import com.garnorio.market.bean.user.EntityUserZoneBean;
import com.garnorio.market.helper.ComplaintHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.attention.AttentionView;
import com.garnorio.market.widget.TabTextView;
import com.yxxinglin.xzid5411.R;

public class UserZoneTitleLayout extends ConstraintLayout {

    private TabTextView titleView;
    private AttentionView attentionView;
    private View historyView;
    private TextView complaintView;

    private ImageView backButton;

    public String userId;
    public String displayName;

    public UserZoneTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Top padding pushes the children below the status bar; onMeasure adds the matching height
        // on the same API levels so the two stay in step.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }

        backButton = findViewById(R.id.activity_my_zone_layout_back);
        // The click handler casts the context to Activity, so this layout must be inflated with an
        // Activity context.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        historyView = findViewById(R.id.activity_my_zone_history);
        historyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startMyHistoryActivity(getContext());
            }
        });

        complaintView = findViewById(R.id.activity_my_zone_complaint_ta);
        complaintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId and displayName stay null until setEntityUserZoneBean has run, so a
                // complaint sent before then carries nulls.
                ComplaintHelper.submitComplaint(getContext(), userId, displayName);
            }
        });

        titleView = findViewById(R.id.activity_my_zone_title);
        attentionView = findViewById(R.id.activity_my_zone_attention);

        // Being clickable makes the bar consume touches, so taps on its empty areas do not reach
        // views drawn underneath.
        setClickable(true);

    }


    public void setEntityUserZoneBean(EntityUserZoneBean entityUserZoneBean) {
        // The bean's userId must not be null, since equals is called on it below.
        userId = entityUserZoneBean.userId;
        displayName = entityUserZoneBean.displayName;
        attentionView.setAttentionId(entityUserZoneBean.userId, entityUserZoneBean.hasFollow);
        // If the id equals getLoginUserId(), history is shown and complaint hidden; otherwise the
        // reverse.
        boolean ta = !entityUserZoneBean.userId.equals(UserSessionManager.getInstance().getLoginUserId());// 是否是他人的空间
        historyView.setVisibility(ta ? GONE : VISIBLE);
        complaintView.setVisibility(ta ? VISIBLE : GONE);

    }

    /**
     * Forwards directly to the title view, so this only works after onFinishInflate has found that
     * view.
     */
    public void setOnGestureListener(TabTextView.TitleGestureListener onGestureListener) {
        titleView.setOnGestureListener(onGestureListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY heights are enlarged. A declared 144px height with a 72px status bar is
        // measured as 216px, leaving 144px for content below the padding. AT_MOST and UNSPECIFIED
        // specs pass through unchanged.
        if (MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec)) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + StatusBarUtils.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
