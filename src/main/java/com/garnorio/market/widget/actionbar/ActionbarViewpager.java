/*
 * Action bar variant whose back button finishes the hosting Activity and which provides no title
 * container, returning null from getTitleLayout.
 */
package com.garnorio.market.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yxxinglin.xzid5411.R;

 public class ActionbarViewpager extends ActionbarBasicLayout {

    public ActionbarViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.layout_actionbar_vp_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // If the view's context is not an Activity, such as a wrapped context, the back
                // click does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    protected ViewGroup getTitleLayout() {
        return null;
    }
}
