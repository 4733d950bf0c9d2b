/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, email) and lets each part
 * be edited, with entries for changing the password and signing off. onCreate fills the labels
 * from AccountHelper.getUserInfo(), and onClick opens a dialog, a date picker or a child activity
 * depending on the clicked view id. Each profile edit sends one updatePersonalInfo request with
 * the nickname, sex, birthday and email together, taking the fields not being edited from the
 * on-screen labels, and saves the entity only when the callback reports success. Dialog dismissals
 * and input-error toasts go through mHandler, and onActivityResult handles what the avatar and
 * password screens return.
 */
package com.alnero.pcuser.main.classify.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.RegexUtils;
import com.alnero.pcuser.main.utils.ToastHelper;
import com.alnero.pcuser.main.utils.UmengHelper;
import com.alnero.pcuser.main.widget.ClearEditText;

import java.util.Calendar;

import org.json.JSONObject;

public class MineMySettingsActivity extends BaseActivity {
    /**
     * Request code for the avatar screen; onActivityResult needs both this code and
     * ChangeHeadActivity.RESULT_HEAD_CHANGED before it reloads the image.
     */
    private static final int REQUEST_MYSETTINGS_ACTIVITY = 50;
    /**
     * Result code handed back to whoever started this screen, set both on sign-off and after a
     * successful password change.
     */
    public static final int FINISH_MAIN_ACTIVITY = 400;
    private ClearEditText clear_et_name;
    private ClearEditText clear_et_email;
    private Dialog name_dialog;
    private Dialog email_dialog;
    private ImageView iv_mysettings_head;
    private TextView tv_settings_nickname;
    private TextView tv_settings_sex;
    private TextView tv_settings_email;
    private TextView tv_settings_birthday;
    private Intent intent;
    private UserEntity entity;
    /**
     * Sex code sent with nickname, email and birthday edits: "0" and "1" are copied from the
     * entity, and any other stored value is sent as "2".
     */
    private String sexId;
    /**
     * Holds the last picked birthday as year-month-day text; updateDate rebuilds it, and the
     * birthday callback reads it again when the reply arrives.
     */
    private StringBuffer sb;
    /**
     * Month is kept zero-based, as Calendar and DatePicker supply it; these three fields hold
     * today's date while the picker opens and the chosen date after a pick.
     */
    private int year;
    private int month;
    private int day;
    private static final int WHAT_DEFAULT_NAMEDIALOG = 100;// 昵称长度不符时提示
    private static final int WHAT_CLOSE_NAMEDIALOG = 101;// 昵称符合标准关闭对话框
    private static final int WHAT_DEFAULT_EMAILDIALOG = 102;// 邮箱格式不正确时提示
    private static final int WHAT_CLOSE_EMAILDIALOG = 103; // 邮箱正确，关闭对话框
    private static final int REQUEST_CHANGE_PASSWORD = 363;
    /**
     * A Handler built with no looper argument uses the looper of the thread that constructs the
     * activity, so messages posted from the request callbacks are handled on that thread. The two
     * error codes only show a toast and leave the dialog open so the input can be corrected.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DEFAULT_NAMEDIALOG:
                    ToastHelper.showToast(CTX, "昵称长度为1~20", 2000);
                    break;
                case WHAT_CLOSE_NAMEDIALOG:
                    name_dialog.dismiss();
                    break;
                case WHAT_DEFAULT_EMAILDIALOG:
                    ToastHelper.showToast(CTX, "邮箱格式不正确", 2000);
                    break;
                case WHAT_CLOSE_EMAILDIALOG:
                    email_dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysettings);
        setHead("设置", true);
        /* 找控件，赋值 */
        tv_settings_sex = (TextView) findViewById(R.id.tv_settings_sex); // 性别
        iv_mysettings_head = (ImageView) findViewById(R.id.iv_mysettings_head); // 头像
        tv_settings_email = (TextView) findViewById(R.id.tv_settings_email); // 邮箱
        tv_settings_birthday = (TextView) findViewById(R.id.tv_settings_birthday);
        tv_settings_nickname = (TextView) findViewById(R.id.tv_settings_nickname);
        // 取用户信息
        entity = AccountHelper.getUserInfo();
        tv_settings_nickname.setText(entity.getUserName());// 昵称
        // Stored codes "0", "1" and "2" map to the three labels; any other value leaves the label
        // with its layout text.
        if (entity.getUserSex().equals("0")) {
            tv_settings_sex.setText("男");
        } else if (entity.getUserSex().equals("1")) {
            tv_settings_sex.setText("女");
        } else if (entity.getUserSex().equals("2")) {
            tv_settings_sex.setText("其他");
        }
        tv_settings_birthday.setText(entity.getUserBirthday());
        tv_settings_email.setText(entity.getUserEmail());
        // getImgUrl turns the stored address into a URL for Glide, and icon_default is shown if
        // loading fails.
        Glide.with(CTX).load(ImageHelper.getImgUrl(entity.getUserImgAddress())).error(R.drawable.icon_default).into(iv_mysettings_head);
    }

    /**
     * Any view id not matched below reaches default, which signs the user off.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击修改密码
            case R.id.rl_password:
                // This local Intent shadows the intent field; only the avatar case uses the field.
                Intent intent = new Intent(this, ChangePassWordActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_PASSWORD);
                break;
            // 点击头像
            case R.id.iv_mysettings_head:
                this.intent = new Intent(this, ChangeHeadActivity.class);
                // The avatar screen receives the current image URL under the "imageUrl" key.
                this.intent.putExtra("imageUrl", ImageHelper.getImgUrl(entity.getUserImgAddress()));
                startActivityForResult(this.intent, REQUEST_MYSETTINGS_ACTIVITY);
                break;
            // 点击昵称
            case R.id.rl_nickname:
                // A fresh dialog and view are inflated on every click, replacing name_dialog and
                // clear_et_name, so the handler and callbacks act on the latest dialog.
                View name_view = LayoutInflater.from(this).inflate(R.layout.change_name_et_dialog, null);
                name_dialog = new Dialog(CTX, R.style.Dialog);
                name_dialog.setContentView(name_view);
                clear_et_name = (ClearEditText) name_view.findViewById(R.id.clear_et_name);
                LinearLayout cancel = (LinearLayout) name_view.findViewById(R.id.canscel_name);
                LinearLayout confirm = (LinearLayout) name_view.findViewById(R.id.confirm_name);
                confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String nickname = clear_et_name.getText().toString();
                        if (entity.getUserSex().equals("0")) {
                            sexId = "0";
                        } else if (entity.getUserSex().equals("1")) {
                            sexId = "1";
                        } else {
                            sexId = "2";
                        }
                        // The 1–20 length check runs on the untrimmed text. For example, an empty
                        // field or 21 characters posts message 100 and the dialog stays open. The
                        // request sends the trimmed text.
                        if (nickname.length() >= 1 && nickname.length() <= 20) {
                            // 若通过，则发送消息给服务器
                            if (isNetworkConnected()) {
                                // Email and birthday are read back from the labels, so the values
                                // on screen are resent unchanged with the new nickname.
                                HttpHelper.updatePersonalInfo(entity.getUserMobileNo(), null, null, tv_settings_email.getText().toString().trim(),
                                        null, sexId, tv_settings_birthday.getText().toString().trim(), null, clear_et_name.getText().toString().trim(), CTX, new HttpHelper.CallBackListener() {
                                            @Override
                                            public void callback(boolean isSuccess, JSONObject jsonObject) {
                                                // The dialog is dismissed on every reply, success or
                                                // failure; only a success changes the saved entity.
                                                mHandler.sendEmptyMessage(WHAT_CLOSE_NAMEDIALOG);
                                                if (isSuccess) {
                                                    // The name is read from the field again when the
                                                    // reply arrives, not from nickname, so it stores
                                                    // whatever the field holds at that moment.
                                                    entity.setUserName(clear_et_name.getText().toString());
                                                    entity.save();
                                                }
                                            }
                                        }
                                );
                                // The label changes as soon as the request is sent, before any
                                // reply, while the entity changes only on success; after a failed
                                // request the label and the saved name can differ.
                                tv_settings_nickname.setText(clear_et_name.getText().toString());
                            } else {
                                ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
                                // Without a network the dialog closes and no request is made.
                                name_dialog.dismiss();
                            }
                        } else {
                            mHandler.sendEmptyMessage(WHAT_DEFAULT_NAMEDIALOG);
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        name_dialog.dismiss();
                    }
                });
                name_dialog.show();
                break;
            // 点击性别
            case R.id.rl_sex:
                AlertDialog.Builder sexDialog = new AlertDialog.Builder(this);
                // Only two choices are offered, and the list index is sent as the code, so 男
                // becomes "0" and 女 becomes "1". The code "2" can't be chosen here, but other
                // edits keep sending it when it is stored.
                final String[] sexs = new String[]{"男", "女"};
                sexDialog.setItems(sexs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (isNetworkConnected()) {
                            // The label changes before the request is sent, while the entity is
                            // updated only on success.
                            tv_settings_sex.setText(sexs[which]);
                            HttpHelper.updatePersonalInfo(entity.getUserMobileNo(), null, null, tv_settings_email.getText().toString().trim(),
                                    null, which + "", tv_settings_birthday.getText().toString().trim(), null, tv_settings_nickname.getText().toString().trim(),
                                    CTX, new HttpHelper.CallBackListener() {

                                        @Override
                                        public void callback(boolean isSuccess, JSONObject jsonObject) {
                                            if (isSuccess) {
                                                // which is declared final so this callback can use
                                                // it; it becomes the saved code, for example index 1
                                                // saves "1".
                                                entity.setUserSex(which + "");
                                                entity.save();
                                                Log.i("TAG", "修改性别--->" + entity.getUserSex());
                                            }
                                        }
                                    }
                            );
                        } else {
                            ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
                        }
                    }
                });
                sexDialog.show();
                break;
            // 点击生日，选日期（不晚于今天）
            case R.id.rl_birthday:
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date; these fields are overwritten when a date is
                // set.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, year, month, day);
                // The picker's maximum is the current time in milliseconds, so no date after today
                // can be chosen.
                dpd.getDatePicker().setMaxDate(calendar.getTime().getTime());
                dpd.show();
                break;
            // 点击邮箱
            case R.id.rl_email:
                // As with the nickname, each click builds a new dialog and replaces email_dialog
                // and clear_et_email.
                final View view = LayoutInflater.from(this).inflate(R.layout.change_et_dialog, null);
                email_dialog = new Dialog(CTX, R.style.Dialog);
                email_dialog.setTitle("修改邮箱");
                email_dialog.setContentView(view);
                clear_et_email = (ClearEditText) view.findViewById(R.id.clear_et_email);
                LinearLayout canscel_email = (LinearLayout) view.findViewById(R.id.canscel_email);
                LinearLayout confirm_email = (LinearLayout) view.findViewById(R.id.confirm_email);
                confirm_email.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (entity.getUserSex().equals("0")) {
                            sexId = "0";
                        } else if (entity.getUserSex().equals("1")) {
                            sexId = "1";
                        } else {
                            sexId = "2";
                        }
                        // 验证邮箱
                        boolean isEmailValid = RegexUtils.checkEmail(clear_et_email.getText().toString().trim());
                        // Both the regex and a 50-character cap must pass, on the trimmed text
                        // that is sent and stored.
                        if (isEmailValid && clear_et_email.getText().toString().trim().length() <= 50) {
                            // An address that fails either check posts message 102 and the dialog
                            // stays open.
                            if (isNetworkConnected()) {
                                HttpHelper.updatePersonalInfo(entity.getUserMobileNo(), null, null, clear_et_email.getText().toString().trim(),
                                        null, sexId, tv_settings_birthday.getText().toString().trim(), null, tv_settings_nickname.getText().toString().trim(), CTX, new HttpHelper.CallBackListener() {
                                            @Override
                                            public void callback(boolean isSuccess, JSONObject jsonObject) {
                                                // Dismissed on every reply; the email is saved only
                                                // on success, and it is read from the field again at
                                                // that point.
                                                mHandler.sendEmptyMessage(WHAT_CLOSE_EMAILDIALOG);
                                                // 数据持久化
                                                if (isSuccess) {
                                                    entity.setUserEmail(clear_et_email.getText().toString().trim());
                                                    entity.save();
                                                }
                                            }
                                        }
                                );
                                // The label shows the new address before the reply arrives,
                                // whatever the outcome.
                                tv_settings_email.setText(clear_et_email.getText().toString().trim());
                            } else {
                                ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
                                // Without a network the dialog closes and nothing is sent.
                                email_dialog.dismiss();
                            }
                        } else {
                            mHandler.sendEmptyMessage(WHAT_DEFAULT_EMAILDIALOG);
                        }
                    }
                });
                canscel_email.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        email_dialog.dismiss();
                    }
                });
                email_dialog.show();
                break;

            // 点击退出登录
            default:
                // Sign-off reports through UmengHelper, then closes this screen with
                // FINISH_MAIN_ACTIVITY so the caller can react.
                UmengHelper.onProfileSignOff();
                setResult(FINISH_MAIN_ACTIVITY);
                finish();
                break;
        }
    }

    // 获取数据，然后再显示到头像上
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接收头像回传之后数据，设为头像
        if (requestCode == REQUEST_MYSETTINGS_ACTIVITY && resultCode == ChangeHeadActivity.RESULT_HEAD_CHANGED) {
            System.out.println("回传地址：" + AccountHelper.getUserInfo().getUserImgAddress());
            Glide.with(CTX).load(ImageHelper.getImgUrl(AccountHelper.getUserInfo().getUserImgAddress())).error(R.drawable.icon_default).into(iv_mysettings_head);
            iv_mysettings_head.invalidate();
        }

        // 回传修改密码页面的数据
        if (requestCode == REQUEST_CHANGE_PASSWORD && resultCode == ChangePassWordActivity.RESULT_PASSWORD_CHANGED) {
            // A password change closes this screen with the same result code as sign-off.
            setResult(FINISH_MAIN_ACTIVITY);
            finish();
        }
    }

    // 选定生日后提交
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            // Without a network nothing changes: the fields, the label and the entity keep their
            // old values.
            if (isNetworkConnected()) {
                year = myyear;
                month = monthOfYear;
                day = dayOfMonth;
                updateDate();// 调用方法
                // The label is set before the request because the request reads the birthday back
                // from this label.
                tv_settings_birthday.setText(sb.toString());
                // Same sex mapping as the nickname and email edits, so the stored code is resent
                // unchanged.
                if (entity.getUserSex().equals("0")) {
                    sexId = "0";
                } else if (entity.getUserSex().equals("1")) {
                    sexId = "1";
                } else {
                    sexId = "2";
                }
                HttpHelper.updatePersonalInfo(entity.getUserMobileNo(), null, null, tv_settings_email.getText().toString().trim(), null, sexId,
                        tv_settings_birthday.getText().toString().trim(), null, tv_settings_nickname.getText().toString().trim(), CTX, new HttpHelper.CallBackListener() {
                            @Override
                            public void callback(boolean isSuccess, JSONObject jsonObject) {
                                // Like the nickname and email callbacks, this saves the birthday
                                // only when the request succeeded. It reads sb at callback time, so
                                // a later date pick before the reply arrives is what gets stored.
                                if (isSuccess) {
                                    entity.setUserBirthday(sb.toString());
                                    entity.save();
                                }
                            }
                        }
                );

            } else {
                ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
            }
        }

        private void updateDate() {
            sb = new StringBuffer();
            // Picking 5 March 1990 arrives as 1990, 2 and 5; month + 1 and the %02d padding give
            // "1990-03-05".
            sb.append(String.format("%d-%02d-%02d", year, month + 1, day));// 拼成日期。
        }
    };
}
