/*
 * Collects feedback text, and on send shows a progress dialog for two seconds, then a success
 * toast, and closes the screen. The text itself is only checked for being empty.
 */
package com.calvitro.flqkl.activity.feedback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvitro.library.base.BaseActivity;
import com.qklrb.qq.R;

public class FeedBackActivity extends BaseActivity {

    private EditText mContent;
    private Button mSend;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("意见反馈");
        mContent = (EditText) findViewById(R.id.feedback_content);
        mSend = (Button) findViewById(R.id.feedback_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is refused; text made only of spaces passes this
                // check.
                if (TextUtils.isEmpty(mContent.getText().toString())) {
                    showToastC("请输入反馈内容");
                    return;
                }
                showProgress("提交中");
                // A Handler bound to the main looper runs the callback on the UI thread after 2000
                // ms, so the dialog, the toast and finish can be used there.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("提交成功");
                        finish();
                    }
                }, 2000);
            }
        });
    }
}
