/*
 * Entry screen for setting up a gesture lock. Tapping the create button opens GestureEditActivity
 * and finishes this screen, so going back from the editor does not return here.
 */
package com.alnero.pcuser.main.classify.mine.gusturelock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.MyBaseActivity;

public class GustureLockFirstActivity extends MyBaseActivity implements View.OnClickListener{
TextView head;
ImageView backIv;
Button createGustureLock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gusture_lock_first);
		setHead("手势密码", true);
		createGustureLock=(Button) findViewById(R.id.gusturelockfirst_createBtn);
		createGustureLock.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Views are compared by reference to pick the action; any other view does nothing.
		if(createGustureLock==v){
			Intent intent = new Intent(CTX, GestureEditActivity.class);
			startActivity(intent);
			finish();
		}else if(backIv==v){
			finish();
		}
		
	}
}
