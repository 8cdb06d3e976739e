/*
 * Shows a feedback notice that includes the user's saved contact, and lets the user change it by
 * tapping. The constructor reads the contact from SharedPreferences and renders it. A click opens
 * the contact dialog filled in with the current value, and a non-empty reply is both saved and
 * shown. saveContact and loadContact are static, so other code can reach the same stored value
 * without a view.
 */
package com.garnorio.market.view.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.dialog.ContactInputDialog;
import com.garnorio.market.dialog.DialogManager;
import com.yxxinglin.xzid5411.R;

public class FeedBackNoticeView extends TextView{


    /**
     * Last non-empty contact shown; passed to the dialog as its starting value.
     */
    private String contact = "";

    public FeedBackNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This local hides the field; setContact copies it into the field only when it is
        // non-empty.
        String contact = loadContact(context);
        setContact(contact);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchContact();
            }
        });
    }

    /**
     * 弹出输入窗口
     */
    private void fetchContact() {
        DialogManager.getInstance().showContactDialog(getContext(), contact, new ContactInputDialog.OnContactListener() {
            @Override
            public void onContactInput(String keyWord) {
                // Empty input is ignored, so the stored and shown contact stay unchanged.
                if(!TextUtils.isEmpty(keyWord)){
                    saveContact(getContext(), keyWord);
                    setContact(keyWord);
                }
            }
        });
    }

    /**
     * 重新设置联系方式
     */
    public void setContact(String contact){
        // On empty input the field keeps its earlier value, so the next dialog still opens with it
        // even though the generic notice text is shown.
        if(!TextUtils.isEmpty(contact)){
            this.contact = contact;
            String format = getResources().getString(R.string.text_feed_back_notice_2, contact);
            setText(format);
        }else{
            setText(getResources().getString(R.string.text_feed_back_notice_1));
        }
    }


    /**
     * 保存联系人
     */
    public static void saveContact(Context context, String keyword){
        // The class's simple name is both the preferences file name and the key, so renaming the
        // class stops earlier values from being found; apply writes in the background.
        context.getSharedPreferences(FeedBackNoticeView.class.getSimpleName(),
                Context.MODE_PRIVATE).edit()
                .putString(FeedBackNoticeView.class.getSimpleName(), keyword)
                .apply();

    }


    /**
     * 读取联系人
     */
    public static String loadContact(Context context){
        // Returns "" when nothing was saved, which makes setContact show the generic notice.
        return context.getSharedPreferences(FeedBackNoticeView.class.getSimpleName(), Context.MODE_PRIVATE).getString(FeedBackNoticeView.class.getSimpleName(), "");
    }

}
