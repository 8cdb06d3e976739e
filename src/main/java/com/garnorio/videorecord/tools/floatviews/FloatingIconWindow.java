/*
 * Hosts a FloatingIcon in a floating window: the icon layout is inflated and the icon is looked up
 * in bindView, where a click on it hides the window. onDestroy releases the icon, which
 * unregisters it from BlinkManager and stops its pending redraws.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.yxxinglin.xzid5411.R;

public class FloatingIconWindow extends FWBase {

    private FloatingIcon floatingIcon;

    public FloatingIconWindow(Context context, Handler handler, WindowCallback cb) {
        super(context, handler, cb);
    }

    @Override
    public View createView() {
        return ViewUtils.inflate(context, R.layout.floating_icon);
    }

    @Override
    public void bindView(View view) {
        // The cast requires the view with id floating_icon in this layout to be a FloatingIcon.
        floatingIcon = (FloatingIcon) view.findViewById(R.id.floating_icon);
        floatingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if(floatingIcon != null){
            floatingIcon.release();
            floatingIcon = null;
        }
    }
}
