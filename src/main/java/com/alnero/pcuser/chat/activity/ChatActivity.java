/*
 * Shows one chat conversation with a single peer, sending and receiving through MessageService.
 * onCreate loads the conversation list, binds the adapter to it, and registers this activity as a
 * listener under the user's own number; onDestroy removes it. Outgoing text passes the checks in
 * sendMessage before it is appended. Incoming messages arrive on the sender's thread and are
 * reposted to the main thread through mHandler before they touch the list. Both paths go through
 * addMessage, which keeps the list scrolled to the newest entry.
 */
package com.alnero.pcuser.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.TimeHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.List;

import im.MessageService;

/**
 * 聊天界面：与对方（"userId"是对方手机号）的会话，"userNickName"显示在标题，"friendImageUrl"、"myImageUrl"是双方头像。
 * 从订单进入时还有"isConsulting"（正在咨询）、"serviceBeginTime"、"serviceDate"（预约时长，小时）和
 * "isCloseBtnSend"（服务已结束）：服务结束后不能再发送消息。
 */
public class ChatActivity extends BaseActivity implements MessageService.Listener {
	// 对方手机号
	private String toChatUsername;
	// 自己的手机号
	private String myMobileNo;
	private String friendImageUrl;
	private String myImageUrl;
	/**
	 * Read once from the intent; when true, isServiceOver reports the service as over regardless
	 * of timing.
	 */
	private boolean isCloseBtnSend;
	private ListView listView;
	private EditText etContent;
	/**
	 * The list returned by MessageService.conversation, read directly by the adapter, so every
	 * change must be followed by notifyDataSetChanged on the main thread.
	 */
	private List<MessageService.Message> messages;
	private MessageAdapter adapter;
	/**
	 * Created on the main thread, so posting to it moves listener callbacks onto the UI thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		Intent intent = getIntent();
		toChatUsername = intent.getStringExtra("userId");
		friendImageUrl = intent.getStringExtra("friendImageUrl");
		myImageUrl = intent.getStringExtra("myImageUrl");
		isCloseBtnSend = intent.getBooleanExtra("isCloseBtnSend", false);
		setHead(intent.getStringExtra("userNickName"), true);
		myMobileNo = AccountHelper.getUserInfo().getUserMobileNo();

		listView = (ListView) findViewById(R.id.lv_chat);
		etContent = (EditText) findViewById(R.id.et_chat_content);
		messages = MessageService.conversation(myMobileNo, toChatUsername);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setSelection(messages.size() - 1);
		// Locks the input when the screen opens. sendMessage checks again because a consulting
		// session can run past its booked hours while the screen stays open.
		if (isServiceOver()) {
			etContent.setEnabled(false);
			etContent.setHint(R.string.text_chat_service_over);
		}
		findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(etContent.getText().toString());
			}
		});
		// Keyed by the user's own number, so every message for this user reaches onMessage and is
		// filtered there by sender.
		MessageService.addListener(myMobileNo, this);
	}

	/** 服务已结束：订单已结束，或正在咨询的订单已过预约时长 */
	private boolean isServiceOver() {
		Intent intent = getIntent();
		if (isCloseBtnSend) {
			return true;
		}
		// Only the presence of "isConsulting" matters, not its value; without it, the booked
		// duration is never checked.
		if (intent.getSerializableExtra("isConsulting") != null) {
			long beginTime = TimeHelper.getLongTime(intent.getStringExtra("serviceBeginTime"));
			// trim tolerates surrounding spaces; e.g. serviceDate " 2 " gives 2 × 3,600,000 =
			// 7,200,000 ms, so a session begun at 10:00 is over after 12:00.
			long howLong = Long.parseLong(intent.getStringExtra("serviceDate").trim()) * 60 * 60 * 1000;
			return System.currentTimeMillis() > beginTime + howLong;
		}
		return false;
	}

	private void sendMessage(String content) {
		// The checks run in order: service over, text that is blank after trimming, then no
		// network. The message is sent only when all three pass.
		if (isServiceOver()) {
			ToastHelper.showToast(CTX, getString(R.string.text_chat_service_over), Toast.LENGTH_SHORT);
		} else if (content.trim().length() == 0) {
			ToastHelper.showToast(CTX, getString(R.string.text_chat_empty), Toast.LENGTH_SHORT);
		} else if (!isNetworkConnected()) {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
		} else {
			// The sent message is appended locally because onMessage only adds messages coming
			// from the peer.
			addMessage(MessageService.send(myMobileNo, toChatUsername, content));
			etContent.setText("");
		}
	}

	/**
	 * Must run on the main thread, since it changes the adapter's list and notifies it; onMessage
	 * reposts for that reason.
	 */
	private void addMessage(MessageService.Message message) {
		messages.add(message);
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	/** 收到消息（在发送方的线程），只显示这个会话对方发来的 */
	@Override
	public void onMessage(final MessageService.Message message) {
		// Messages for this user from any other sender are dropped, so only the current
		// conversation is shown.
		if (message.from.equals(toChatUsername)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					addMessage(message);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		MessageService.removeListener(myMobileNo, this);
		// Drops any queued addMessage runnables so none runs after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Adapter over the shared messages list; each row shows one avatar and styles the bubble by
	 * sender.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CTX).inflate(R.layout.item_chat_message, parent, false);
			}
			MessageService.Message message = messages.get(position);
			// A message is "mine" when its sender is the logged-in number; this flag picks the
			// avatar, alignment and background.
			boolean isMine = message.from.equals(myMobileNo);
			ImageView friendHead = (ImageView) convertView.findViewById(R.id.iv_chat_friend_head);
			ImageView myHead = (ImageView) convertView.findViewById(R.id.iv_chat_my_head);
			TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
			// Both heads are set on every call because convertView may be a recycled row from the
			// other side.
			friendHead.setVisibility(isMine ? View.INVISIBLE : View.VISIBLE);
			myHead.setVisibility(isMine ? View.VISIBLE : View.INVISIBLE);
			Glide.with(CTX).load(isMine ? myImageUrl : friendImageUrl).error(R.drawable.icon_default).into(isMine ? myHead : friendHead);
			content.setText(message.text);
			content.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
			content.setBackgroundResource(isMine ? R.color.green_normal : R.color.gray_bg);
			return convertView;
		}
	}
}
