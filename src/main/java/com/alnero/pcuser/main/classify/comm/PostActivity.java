/*
 * Lets the user write a post and publish it either to the square (featureType "0") or to a topic
 * (featureType "1" with a featureId), as chosen by the launching intent. onCreate sets the result
 * code, then installs a header-right callback that checks the text and the network and calls
 * HttpHelper.publishPost. initView then sets a hint naming the target. The screen closes only when
 * the request reports success.
 */
package com.alnero.pcuser.main.classify.comm;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

public class PostActivity extends BaseActivity {
    /**
     * Result code for the caller, set in onCreate before any posting, so the caller gets it
     * whether or not a post succeeds.
     */
    public static final int DATA_REFRESH = 66;
    private EditText et_post_content;
    private String stateTitle;
    private TextView tv_post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        setResult(DATA_REFRESH);
        setHead("发帖", true, R.drawable.post, new MyBaseActivity.HeadRightClickCallback() {
            @Override
            public void Callback() {
                // The trimmed text must be non-empty; whitespace-only input shows the
                // empty-content toast and sends nothing.
                if (!et_post_content.getText().toString().trim().equals("")) {
                    if (isNetworkConnected()) {
                        stateTitle = et_post_content.getText().toString().trim();

                        // A featureType other than "0" or "1" sends nothing and shows no message.
                        if (getIntent().getStringExtra("featureType").equals("0")) {
                            // Square posts send an empty feature id.
                            HttpHelper.publishPost("0", "", stateTitle, CTX, new HttpHelper.CallBackListener() {
                                @Override
                                public void callback(boolean isSuccess, JSONObject jsonObject) {
                                    if (isSuccess) {
                                        // On failure the screen stays open with the text kept, so
                                        // the user can press again.
                                        finish();
                                    }
                                }
                            });
                        } else if (getIntent().getStringExtra("featureType").equals("1")) {
                            HttpHelper.publishPost("1", getIntent().getStringExtra("featureId"), stateTitle, CTX, new HttpHelper.CallBackListener() {
                                @Override
                                public void callback(boolean isSuccess, JSONObject jsonObject) {
                                    if (isSuccess) {
                                        finish();
                                    }
                                }
                            });
                        }
                    } else {
                        ToastHelper.showToast(CTX, "网络未连接", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastHelper.showToast(CTX, "内容不能为空", Toast.LENGTH_SHORT);
                }
            }
        });
        // initView runs after setHead; that is in time because the callback reads et_post_content
        // only on a click.
        initView();
    }

    private void initView() {
        et_post_content = (EditText) findViewById(R.id.et_post_content);
        // Moves the cursor to the end of any preset text.
        et_post_content.setSelection(et_post_content.getText().length());
        if (getIntent().getStringExtra("featureType").equals("0")) {
            et_post_content.setHint("内容将发布至广场");
        } else if (getIntent().getStringExtra("featureType").equals("1")) {
            et_post_content.setHint("内容将发布至话题“" + getIntent().getStringExtra("featureTitle") + "”");
        }
    }
}
