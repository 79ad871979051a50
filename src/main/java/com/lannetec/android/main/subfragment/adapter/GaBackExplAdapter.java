/*
 * Keeps a growing list of styled text lines, each shown in a TypeTextView row. Lines are appended
 * with addItemData and dropped with removeAllItem. onBindViewHolder only records the position; the
 * text is passed to the TypeTextView's start call in onViewAttachedToWindow. start is therefore
 * called again each time a row is attached, for instance after it scrolls back into view. Every
 * row's TypeTextView gets the listener given to the constructor.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.main.guide.view.TypeTextView;

import java.util.ArrayList;

public class GaBackExplAdapter extends RecyclerView.Adapter<GaBackExplAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private TypeTextView.OnTypeViewListener mOnTypeViewListener;
	private ArrayList<Spanned> mDatas = new ArrayList<Spanned>();
	private Context mContext;
	/**
	 * Written by every bind and read only by the debug log in onViewAttachedToWindow.
	 */
	private int nowPosition = 0;  //最后绑定的item的位置

	public GaBackExplAdapter(Context context, TypeTextView.OnTypeViewListener onTypeViewListener) {
		this.mContext = context;
		this.mOnTypeViewListener = onTypeViewListener;
		mInflater = LayoutInflater.from(context);
	}

	public void addItemData(Spanned promptInfo){
		// Appends at the end and notifies just that one insert. With 3 lines, the new one goes to
		// index 3 and notifyItemInserted(3) binds only that row.
		mDatas.add(mDatas.size(), promptInfo);
		notifyItemInserted(mDatas.size() - 1);
	}

	public Object getItem(int position) {
		if(mDatas == null)
			return null;
		else
			return mDatas.get(position);
	}

	@Override
	public int getItemCount() {
		return mDatas == null?0:mDatas.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		this.nowPosition = position;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View vi = mInflater.inflate(R.layout.gm_back_expla_item, parent, false);
		ViewHolder holder = new ViewHolder(vi);
		holder.item_text = (TypeTextView)vi.findViewById(R.id.background_explain1);
		holder.leftView = vi.findViewById(R.id.left_view);
		// Attached once per holder at creation, so a recycled holder keeps the same listener.
		holder.item_text.setOnTypeViewListener(mOnTypeViewListener);
		return holder;
	}
	@Override
	public void onViewAttachedToWindow(ViewHolder holder) {
		DebugLog.log("fence", "position = " + nowPosition);
		int position = holder.getAdapterPosition();
		// Skips holders with no adapter position and positions past the end of the list, such as
		// after removeAllItem has cleared it.
		if(mDatas != null && position != RecyclerView.NO_POSITION && position < mDatas.size()){
			// The text comes from the holder's own adapter position. 80 is passed to
			// start as is.
			holder.item_text.start(mDatas.get(position), 80);
		}
		super.onViewAttachedToWindow(holder);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{
		TypeTextView item_text;
		View leftView;
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Empties the list and rebinds everything, so the row count drops to 0.
	 */
	public void removeAllItem(){
		mDatas.clear();
		notifyDataSetChanged();
	}
}
