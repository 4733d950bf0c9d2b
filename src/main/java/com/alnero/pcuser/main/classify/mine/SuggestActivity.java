/*
 * Collects a feedback text and posts it through HttpHelper.addSuggestion. Empty input and a
 * missing connection are rejected before any request, and the screen closes only after the server
 * reports success.
 */
package com.alnero.pcuser.main.classify.mine;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

/*
 * 反馈建议
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_suggest;
    private Button btn_suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window's layout when the keyboard does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//不弹出输入法
        setContentView(R.layout.activity_suggest);
        setHead("反馈建议",true);
        initView();
    }

    private void initView() {
        et_suggest = (EditText) findViewById(R.id.et_suggest);
        btn_suggest = (Button) findViewById(R.id.btn_suggest);
        btn_suggest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input of only spaces counts as empty and is rejected before the network
        // check.
        String content = et_suggest.getText().toString().trim();
        if (content.length() == 0) {
            ToastHelper.showToast(CTX, "请输入您的建议", Toast.LENGTH_SHORT);
            return;
        }
        if (!isNetworkConnected()) {
            ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
            return;
        }
        HttpHelper.addSuggestion(content, CTX, new HttpHelper.CallBackListener() {
            @Override
            public void callback(boolean isSuccess, JSONObject data) {
                // On failure the screen stays open with the typed text kept, so the user can press
                // the button again.
                if (isSuccess) {
                    ToastHelper.showToast(CTX, "感谢您的建议", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    ToastHelper.showToast(CTX, "提交失败，请重试", Toast.LENGTH_SHORT);
                }
            }
        });
    }


}
