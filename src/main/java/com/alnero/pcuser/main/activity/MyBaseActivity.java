/*
 * A FragmentActivity base that sets a shared layout, reports resume and pause to UmengHelper, and
 * gives subclasses helpers for these jobs: launching another activity by class with an optional
 * extra and an optional finish of the caller, filling a header bar, switching a no-network panel
 * against a footer, and hiding or toggling the soft keyboard. CTX is set to the activity itself in
 * onCreate, and every launch helper builds its Intent from it, so those helpers need onCreate to
 * have run first. The header and network helpers look their views up by id in whatever content
 * view is current.
 */
package com.alnero.pcuser.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.utils.UmengHelper;

import java.io.Serializable;

public class MyBaseActivity extends FragmentActivity {
	/**
	 * Refers to this same activity once onCreate has run; it is null before that.
	 */
	public MyBaseActivity CTX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass that calls setContentView afterwards replaces this layout, and the header
		// helpers then search the subclass layout instead.
		setContentView(R.layout.activity_base);
		CTX = this;
	}

	/**
	 * The view is cast to whatever type the caller assigns it to, so a wrong type fails with
	 * ClassCastException at the caller, and an unknown id gives null.
	 */
	@SuppressWarnings("unchecked")
	protected <A extends View> A findView(int id) {
		return (A) findViewById(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengHelper.sessionOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengHelper.sessionOnPause(this);
	}

	/**
	 * When isCloseSelf is true this activity finishes right after starting next, so it is no
	 * longer on the back stack below next.
	 */
	public void skipToNextActivity(Class<?> next, boolean isCloseSelf) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		startActivity(i);
		if (isCloseSelf) {
			CTX.finish();
		}
	}

	public void skipToNextActivityForResult(Class<?> next, boolean isCloseSelf, int requstCode) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		startActivityForResult(i, requstCode);
		if (isCloseSelf) {
			CTX.finish();
		}
	}

	/**
	 * extraValue is cast to Serializable, so an object that is not Serializable throws
	 * ClassCastException before anything starts. A String argument also resolves here, because the
	 * for-result form has no String overload.
	 */
	public void skipToNextActivityForResultExtra(Class<?> next, boolean isCloseSelf, String extraKey, Object extraValue, int requstCode) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		i.putExtra(extraKey, (Serializable) extraValue);
		startActivityForResult(i, requstCode);
		if (isCloseSelf) {
			CTX.finish();
		}
	}

	/**
	 * A Bundle argument picks this overload over the Object one, since Bundle is the more specific
	 * parameter type.
	 */
	public void skipToNextActivityForResultExtra(Class<?> next, boolean isCloseSelf, String extraKey, Bundle extraValue, int requstCode) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		i.putExtra(extraKey, extraValue);
		startActivityForResult(i, requstCode);
		if (isCloseSelf) {
			CTX.finish();
		}
	}

	public void skipToNextActivityForResultExtra(Class<?> next, boolean isCloseSelf, String extraKey, int extraValue, int requstCode) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		i.putExtra(extraKey, extraValue);
		startActivityForResult(i, requstCode);
		if (isCloseSelf) {
			CTX.finish();
		}
	}

	public void skipToNextActivityExtra(Class<?> next, boolean isCloseSelf, String extraKey, Object extraValue) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		i.putExtra(extraKey, (Serializable) extraValue);
		startActivity(i);
		if (isCloseSelf) {
			CTX.finish();
		}
	}
	public void skipToNextActivityExtra(Class<?> next, boolean isCloseSelf, String extraKey, String extraValue) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		i.putExtra(extraKey, extraValue);
		startActivity(i);
		if (isCloseSelf) {
			CTX.finish();
		}
	}

	public void skipToNextActivityExtra(Class<?> next, boolean isCloseSelf, String extraKey, Bundle extraValue) {
		Intent i = new Intent();
		i.setClass(CTX, next);
		i.putExtra(extraKey, extraValue);
		startActivity(i);
		if (isCloseSelf) {
			CTX.finish();
		}
	}

	/**
	 * The single action run by the header's right text or right image, whichever of them setHead
	 * shows.
	 */
	public interface HeadRightClickCallback {
		public void Callback();
	}

	/**
	 * Every shorter overload delegates to the five-argument form, passing null to mean no right
	 * text and 0 to mean no right image.
	 */
	public void setHead(String headTitle) {
		setHead(headTitle, false, null, 0, null);
	}

	public void setHead(String headTitle, boolean hasReturn) {
		setHead(headTitle, hasReturn, null, 0, null);
	}

	public void setHead(String headTitle, String rightTitle, HeadRightClickCallback callback) {
		setHead(headTitle, false, rightTitle, 0, callback);
	}

	public void setHead(String headTitle, int rightImgId, HeadRightClickCallback callback) {
		setHead(headTitle, false, null, rightImgId, callback);
	}

	public void setHead(String headTitle, boolean hasReturn, String rightTitle, HeadRightClickCallback callback) {
		setHead(headTitle, hasReturn, rightTitle, 0, callback);
	}

	public void setHead(String headTitle, boolean hasReturn, int rightImgId, HeadRightClickCallback callback) {
		setHead(headTitle, hasReturn, null, rightImgId, callback);
	}

	/**
	 * The current content view must contain tvHead, ibBack, head_rightTv and head_rightIv, or
	 * findViewById returns null and the call fails. Example: setHead("注册账号", true) sets the title,
	 * makes the back button finish the activity, and hides the right image.
	 */
	public void setHead(String headTitle, boolean hasReturn, String rightTitle, int rightImgId, final HeadRightClickCallback callback) {
		((TextView) findViewById(R.id.tvHead)).setText(headTitle);
		if (hasReturn) {
			// Any exception while the back button is being wired is caught and ignored, so the
			// rest of the header is still filled in.
			try {
				findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyBaseActivity.this.finish();
					}
				});
			} catch (Exception e) {
			}
		} else {
			findViewById(R.id.ibBack).setVisibility(View.GONE);
		}
		// Text and image are handled independently: if both are given, both are shown and each
		// runs the same callback.
		if (rightTitle != null) {
			findViewById(R.id.head_rightTv).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.head_rightTv)).setText(rightTitle);
			findViewById(R.id.head_rightTv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (callback != null) {
						callback.Callback();
					}
				}
			});
		}
		if (rightImgId != 0) {
			ImageView iv = (ImageView) findViewById(R.id.head_rightIv);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(rightImgId);
			findViewById(R.id.head_rightIv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (callback != null) {
						callback.Callback();
					}
				}
			});
		}
		// When neither is given, only the image is hidden; the right text keeps the visibility set
		// in the layout.
		if (rightTitle == null && rightImgId == 0) {
			ImageView iv = (ImageView) findViewById(R.id.head_rightIv);
			iv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * 设置网络状态
	 */
	public void setNoNetWork(boolean isNoNetWork) {
		// The no-network panel and the footer are always shown opposite to each other.
		if (isNoNetWork) {
			findView(R.id.ll_nonetworklayout).setVisibility(View.VISIBLE);
			findView(R.id.ll_loadingbottom_footerlayout).setVisibility(View.GONE);
		} else {
			findView(R.id.ll_nonetworklayout).setVisibility(View.GONE);
			findView(R.id.ll_loadingbottom_footerlayout).setVisibility(View.VISIBLE);
		}
	}

	public void KeyBoardCancle() {
		// peekDecorView returns null while the window has no decor view yet, and in that case
		// there is nothing to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// activity切换键盘
	public void keyBoardChange() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
