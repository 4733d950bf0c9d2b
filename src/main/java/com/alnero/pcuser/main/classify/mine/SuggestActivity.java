package com.alnero.pcuser.main.classify.mine;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;

/*
 * 反馈建议
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_suggest;
    private Button btn_suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry, and lets the layout resize when the keyboard does
        // open.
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

    /**
     * Submit is wired to the button, but this handler does nothing when it is clicked.
     */
    @Override
    public void onClick(View v) {
    }


}
