/*
 * Shows task rows on a ViewHolderAdapter base. Each row has a title, an HTML description, a
 * "(done/total)" progress with the done count coloured, up to six HTML reward lines whose images
 * load through the activity, and a claim button shown only for status 2. createView builds a
 * holder from list_task_item, setValueView fills it for a position, and a claim click reports the
 * position with type 1 to the listener set by setListener. The context must be a BaseActivity,
 * because the constructor casts it and the image getter loads bitmaps through it.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;
import com.lannetec.android.main.model.task.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class GameTaskAdapter extends ViewHolderAdapter {
	private List<TaskModel> mData;
	private Context mContext;
	BaseActivity baseActivity;
	
	public GameTaskAdapter(Context context){
		this.mContext = context;
		// Throws ClassCastException if the context is not a BaseActivity.
		baseActivity = (BaseActivity) mContext;
	}
	
	public void setData(List<TaskModel> taskModel) {
		// a copy: the task controller changes its list on the network thread, the list view reads this one
		this.mData = new ArrayList<TaskModel>(taskModel);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids follow list order rather than task identity.
		return position;
	}
	
	@Override
	public BaseViewHolder createView(int position) {
		return new ViewHolder(mContext);
	}

	@Override
	public void setValueView(BaseViewHolder baseHolder, int position) {
		ViewHolder holder = (ViewHolder) baseHolder;
		TaskModel task = (TaskModel) getItem(position);
		holder.taskTitle.setText(task.getTitle());
		holder.taskRequest.setText(Html.fromHtml(task.getDescription()));
		holder.taskProgress.setText(setTaskProgressStyle(task.getCurNum(), task.getTotal()));
		settaskReward(task, holder);
		// Status 2 shows the claim button and binds its click to this position. Any other status
		// makes it INVISIBLE, which keeps its space in the layout, unlike GONE.
		if (task.getStatus() == 2) {
			holder.taskFinish.setVisibility(View.VISIBLE);
			holder.taskFinish.setOnClickListener(createBtnAwardClick(position));
		} else {
			holder.taskFinish.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Colours only the done count. For hasNum 12 and totalNum 30 the text is "(12/30)", s has
	 * length 2, and the span covers indices 1 to 3, which is "12" just after the opening bracket.
	 */
	private SpannableStringBuilder setTaskProgressStyle(int hasNum, int totalNum) {
		SpannableStringBuilder sb = new SpannableStringBuilder(String.format("(%d/%d)", hasNum, totalNum));
		SpannableStringBuilder s = new SpannableStringBuilder(String.valueOf(hasNum));
		ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.has_count));
		sb.setSpan(fcs, 1, s.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
	
	private void settaskReward(TaskModel task, ViewHolder holder) {
		// Entry i goes to slot taskReward(i+1). Entries after the sixth are not shown, and a null
		// list leaves every slot empty.
		holder.taskReward1.setText("");
		holder.taskReward2.setText("");
		holder.taskReward3.setText("");
		holder.taskReward4.setText("");
		holder.taskReward5.setText("");
		holder.taskReward6.setText("");
		List<String> mAwardDesList = task.getAwardDesList();
		if(mAwardDesList != null) {
			int size = mAwardDesList.size();
			for(int i = 0; i < size; i++) {
				if (i == 0) {
					holder.taskReward1.setText(Html.fromHtml(mAwardDesList.get(0), imageGetter, null));
				}
				if (i == 1) {
					holder.taskReward2.setText(Html.fromHtml(mAwardDesList.get(1), imageGetter, null));
				}
				if (i == 2) {
					holder.taskReward3.setText(Html.fromHtml(mAwardDesList.get(2), imageGetter, null));
				}
				if (i == 3) {
					holder.taskReward4.setText(Html.fromHtml(mAwardDesList.get(3), imageGetter, null));
				}
				if (i == 4) {
					holder.taskReward5.setText(Html.fromHtml(mAwardDesList.get(4), imageGetter, null));
				}
				if (i == 5) {
					holder.taskReward6.setText(Html.fromHtml(mAwardDesList.get(5), imageGetter, null));
				}
			}
		}
	}
	
	/**
	 * For each image tag, the source becomes a file path under propsicon/ with a .png suffix, so
	 * source "a1" loads "propsicon/a1.png". The drawable is always drawn at 50 by 50 pixels
	 * whatever the bitmap size. baseActivity is read only when the getter runs, after the
	 * constructor has set it.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Bitmap bitmap = baseActivity.loadBitmap("propsicon/" + source + ".png");
			Drawable d = new BitmapDrawable(baseActivity.getResources(), bitmap);
			d.setBounds(0, 0, 50, 50);
			return d;
		}
	};
	
	//领取奖励
	private View.OnClickListener createBtnAwardClick(final int position) {
		// mListener is checked at click time, so a listener set after the row was bound still
		// receives the click. The position is the one captured at bind.
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position, 1);
				}
			}
		};
	}
	
	/**
	 * Field initializers run after the super constructor returns, so each findViewById looks up
	 * views in what that constructor set up from list_task_item. This happens once per holder.
	 */
	private static class ViewHolder extends BaseViewHolder {
		public ViewHolder(Context context) {
			super(context, R.layout.list_task_item);
		}
		
		View taskIcon = findViewById(R.id.task_image);
		TextView taskTitle = (TextView) findViewById(R.id.task_name);
		TextView taskProgress = (TextView) findViewById(R.id.task_progressbar);
		TextView taskFinish = (TextView) findViewById(R.id.task_finish);
		TextView taskRequest = (TextView) findViewById(R.id.task_request2);
		TextView taskReward1 = (TextView) findViewById(R.id.reward_content1);
		TextView taskReward2 = (TextView) findViewById(R.id.reward_content2);
		TextView taskReward3 = (TextView) findViewById(R.id.reward_content3);
		TextView taskReward4 = (TextView) findViewById(R.id.reward_content4);
		TextView taskReward5 = (TextView) findViewById(R.id.reward_content5);
		TextView taskReward6 = (TextView) findViewById(R.id.reward_content6);
		@Override
		protected void loadUi() {
			
		}
	}
	
	public interface OnTaskClickListener {
		public void onItemClick(int position, int type);
	}
	/**
	 * May be null; claim clicks are then ignored.
	 */
	OnTaskClickListener mListener;
	public void setListener(OnTaskClickListener listener)
	{
		this.mListener = listener;
	}
}
