/*
 * Binds mood entries to a sticky-header list, grouping rows under a header that shows the first
 * four characters of the release date, and shows each row's month and day. Every row's play image
 * gets its own click listener that holds its position. A click toggles that entry's play status,
 * starts or stops the shared AudioPlayer instance, and marks the previously clicked entry as
 * stopped. Play state lives on the MoodEntity objects and in lastPlayPosition, and each change
 * calls notifyDataSetChanged so getView redraws the icons from the entities.
 */
package com.alnero.pcuser.main.classify.mine.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.MoodEntity;
import com.alnero.pcuser.main.utils.AudioPlayer;

import java.util.List;

public class TimeCapsuleListViewAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private Context context;
	private List<MoodEntity> data;
	private LayoutInflater layoutInflater;
	/**
	 * Holder of the row most recently bound in getView. Because this field is shared across calls,
	 * each click listener is given its own holder reference.
	 */
	ViewHolder viewHolder;
	private boolean isPlaying = false;
	/**
	 * Position of the last clicked row, -1 until the first click.
	 */
	private int lastPlayPosition = -1;
	private ImageView iv_record_play;
	AudioPlayer audioPlayer = AudioPlayer.getInstance();

	public TimeCapsuleListViewAdapter(Context context, List<MoodEntity> data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("TAG", "getView--" + data.get(position));
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.timecapsulelist_item_layout, null);
			viewHolder.monthDay = (TextView) convertView
					.findViewById(R.id.monthday);
			viewHolder.playImage = (ImageView) convertView
					.findViewById(R.id.iv_record_play);
			viewHolder.moodContent = (TextView) convertView
					.findViewById(R.id.tv_timecapsule_listitem);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// Expects a release date shaped like yyyy-MM-dd. Characters 5–6 become the month and 8–9
		// the day, each followed by its Chinese mark; a shorter string makes substring throw.
		viewHolder.monthDay.setText(data.get(position).getReleaseDate()
				.substring(5, 7)
				+ "月"
				+ data.get(position).getReleaseDate().substring(8, 10) + "日");
		viewHolder.moodContent.setText(data.get(position).getMoodContent());
		MoodEntity entity = data.get(position);
		// The icon is chosen from the entity's status on every bind, so a recycled row never keeps
		// another row's icon.
		if (entity.getPlayStatus() == MoodEntity.PlayStatus.stop) {
			viewHolder.playImage.setBackgroundResource(R.drawable.stop_play);
		} else {
			viewHolder.playImage.setBackgroundResource(R.drawable.play);
		}
		viewHolder.playImage.setOnClickListener(new PlayOnClickListener(
				position, viewHolder));
		return convertView;
	}

	/**
	 * Rows whose release dates start with the same four digits get the same id and share one year
	 * header. A non-numeric prefix makes parseLong throw NumberFormatException.
	 */
	@Override
	public long getHeaderId(int position) {
		return Long.parseLong(data.get(position).getReleaseDate()
				.substring(0, 4));
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder headerViewHolder;
		if (convertView == null) {
			headerViewHolder = new HeaderViewHolder();
			convertView = layoutInflater.inflate(R.layout.stickyheader, null);
			headerViewHolder.tv_year = (TextView) convertView
					.findViewById(R.id.tv_timecapsulelist_year);
			convertView.setTag(headerViewHolder);
		} else
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
		headerViewHolder.tv_year.setText(data.get(position).getReleaseDate()
				.substring(0, 4));
		return convertView;
	}

	static class HeaderViewHolder {
		public TextView tv_year;
	}

	static class ViewHolder {
		public TextView monthDay;
		public ImageView playImage;
		public TextView moodContent;

	}

	// 点击播放
	private class PlayOnClickListener implements View.OnClickListener {
		// 当前listItem的位置
		private int mPosition;
		private ViewHolder viewHolder;

		public PlayOnClickListener(int position, ViewHolder viewHolder) {
			mPosition = position;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(final View view) {
			Log.i("TAG", "lastPlayPosition-->" + lastPlayPosition);

			// Switching rows marks the old row stopped only in the data, and the shared player is
			// then given the new URL. Trace: with row 0 playing and row 2 clicked, row 0 is set to
			// stop, lastPlayPosition becomes 2, and row 2 goes from stop to play.
			if (lastPlayPosition != -1 && lastPlayPosition != mPosition)
				data.get(lastPlayPosition).setPlayStatus(MoodEntity.PlayStatus.stop);
			lastPlayPosition = mPosition;
			final MoodEntity entity = data.get(lastPlayPosition);

			// 切换播放状态
			if (entity.getPlayStatus() == MoodEntity.PlayStatus.stop) {
				entity.setPlayStatus(MoodEntity.PlayStatus.play);
				AudioPlayer.getInstance().playUrl(
						data.get(mPosition).getAudioAddress());
				view.setBackgroundResource(R.drawable.play);
			} else {
				entity.setPlayStatus(MoodEntity.PlayStatus.stop);
				AudioPlayer.getInstance().stop();
				view.setBackgroundResource(R.drawable.stop_play);
			}
			// Set after each click, so only the latest clicked entity is stopped on completion;
			// the rows are rebound to show it.
			AudioPlayer.getInstance().getMediaPlayer()
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							entity.setPlayStatus(MoodEntity.PlayStatus.stop);
							notifyDataSetChanged();
							Log.i("TAG", "录音播放完成");
						}
					});
			// Rebinds all visible rows so the previous row's icon shows its new stop status.
			notifyDataSetChanged();
		}
	}
}
