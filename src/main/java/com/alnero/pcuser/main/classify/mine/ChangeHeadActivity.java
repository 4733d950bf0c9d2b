/*
 * Lets the user pick an image, copies it into the cache directory under a generated key, and
 * uploads that file with QiniuUtils using the user's stored token. It then tells the server the
 * new key through HttpHelper.updatePersonalInfo. Only after both steps succeed does it store the
 * key on the saved UserEntity and finish with RESULT_HEAD_CHANGED. The progress dialog spans both
 * network steps and is dismissed by whichever step ends the flow.
 */
package com.alnero.pcuser.main.classify.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.QiniuUtils;
import com.alnero.pcuser.main.utils.ToastHelper;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 修改头像：从相册选图，上传到七牛，保存新地址后返回100
 */
public class ChangeHeadActivity extends BaseActivity {
	private static final int REQUEST_PICK = 1;
	/**
	 * Package-private so screens in this package can compare the result code they receive.
	 */
	static final int RESULT_HEAD_CHANGED = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_head);
		setHead("修改头像", true);
		Glide.with(CTX).load(getIntent().getStringExtra("imageUrl")).error(R.drawable.icon_default).into((ImageView) findView(R.id.iv_change_head));
	}

	public void pick(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancellation and a null Intent end here without any message.
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
			return;
		}
		final UserEntity user = AccountHelper.getUserInfo();
		// The key combines user id and current time; e.g. user "42" at time 1000 gives
		// "head-42-1000.jpg". The same key names the cache file, the upload and the stored
		// address.
		final String key = "head-" + user.getUserId() + "-" + System.currentTimeMillis() + ".jpg";
		File file = new File(getCacheDir(), key);
		try {
			// The picked content is copied to a real file because the upload takes a File; any
			// read or write error stops here with a toast.
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			ToastHelper.showToast(CTX, "读取图片失败", Toast.LENGTH_SHORT);
			return;
		}
		showPd("正在上传...");
		QiniuUtils.upload(key, user.getQiniuToken(), file, new UpCompletionHandler() {
			@Override
			public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
				// On upload failure the server is not told, and the current head stays.
				if (!info.isOK()) {
					cancelPd();
					ToastHelper.showToast(CTX, "上传失败，请重试", Toast.LENGTH_SHORT);
					return;
				}
				// Only the image argument is filled with the new key; null is passed for every
				// other field.
				HttpHelper.updatePersonalInfo(user.getUserMobileNo(), null, key, null, null, null, null, null, null, CTX, new HttpHelper.CallBackListener() {
					@Override
					public void callback(boolean isSuccess, JSONObject r) {
						cancelPd();
						if (isSuccess) {
							// The local copy is updated and saved only after the server accepted
							// the new key.
							user.setUserImgAddress(key);
							user.save();
							setResult(RESULT_HEAD_CHANGED);
							finish();
						} else {
							ToastHelper.showToast(CTX, "修改失败，请重试", Toast.LENGTH_SHORT);
						}
					}
				});
			}
		});
	}
}
