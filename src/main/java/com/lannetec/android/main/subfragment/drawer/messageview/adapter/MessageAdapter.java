/*
 * Shows a list of MessageModel entries as rows with a time, an optional type badge and the message
 * text. setItemData, or setDataByType after filtering by type, stores the list and calls
 * notifyDataSetChanged; getCount and getItem read that list. createView builds a ViewHolder for
 * the message_list_item layout, and setValueView fills it for one position according to the
 * message type: 1 chat, 2 attack, 3 system. Attack messages with attack mark 2 get two clickable,
 * coloured ranges whose clicks pass the model to the listeners registered through the two setters.
 */
package com.lannetec.android.main.subfragment.drawer.messageview.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.TimeUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.ArrayList;

public class MessageAdapter extends ViewHolderAdapter {
	private BaseActivity mContext;
	private ArrayList<MessageModel> data;

	/**
	 * The activity supplies resources for badge text and colours, and the current user whose
	 * organization picks the colours in setFightDescribe.
	 */
	public MessageAdapter(BaseActivity context) {
		mContext = context;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public BaseViewHolder createView(int cursor) {
		return new ViewHolder(mContext);
	}

	@Override
	public int getCount() {
		// Until a list is set, the adapter reports zero rows.
		if (data != null)
			return data.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null before any list is set; a position outside the list makes ArrayList.get
		// throw.
		if (data != null)
			return data.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is replaced or filtered.
		return position;
	}

	@Override
	public void setValueView(BaseViewHolder h, int position) {
		ViewHolder holder = (ViewHolder) h;

		final MessageModel item = (MessageModel) getItem(position);
		// A null entry, or a type other than 1, 2 or 3, leaves every view of the row unchanged.
		if (item != null) {
			holder.time.setText(TimeUtils.formatDateTime(item.getTime()));
			// set the style of message:chat/attack/system
			if (item.getMessageType() == 2) {
				holder.message_style.setVisibility(View.VISIBLE);
				holder.message_style
						.setBackgroundResource(R.drawable.attack_message_background);
				holder.message_style.setText(mContext.getResources()
						.getString(R.string.attack));
				// set message content
				if (item.getAttackMark() == 1) {
					holder.content.setText(item.getMessage());
				} else if (item.getAttackMark() == 2) {
					setFightDescribe(item, holder.content);
				}

			} else if (item.getMessageType() == 3) {
				holder.message_style.setVisibility(View.VISIBLE);
				holder.message_style
						.setBackgroundResource(R.drawable.system_message_background);
				holder.message_style.setText(mContext.getResources()
						.getString(R.string.system));
				holder.content.setText(item.getMessage());
			} else if (item.getMessageType() == 1) {
				holder.message_style.setVisibility(View.GONE);
				// Chat rows hide the badge and prefix the text with the nickname and a colon,
				// which alone is coloured.
				String message = item.getNickName() + ":";
				String rawMessage = item.getMessage();
				setPlayerChatMessageTextColor(message, rawMessage,
						holder.content);
			}

		}

	}

	public void setItemData(ArrayList<MessageModel> data) {
		// Keeps the caller's list itself, so later edits to it appear after the next
		// notifyDataSetChanged.
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Looks up the three TextViews once in the constructor so that filling a row needs no further
	 * lookups.
	 */
	private static class ViewHolder extends BaseViewHolder {

		final TextView time; // 消息时间
		final TextView message_style; // 事件类型
		final TextView content;// 消息内容

		public ViewHolder(Context context) {
			super(context, R.layout.message_list_item);
			time = (TextView) findViewById(R.id.message_time);
			message_style = (TextView) findViewById(R.id.message_style);
			content = (TextView) findViewById(R.id.message_text);
		}

		@Override
		protected void loadUi() {
		}
	}

	/**
	 * 战斗描述着色
	 */
	private void setFightDescribe(final MessageModel model, TextView view) {
		SpannableStringBuilder ssb1;
		SpannableStringBuilder ssb2;
		SpannableStringBuilder ssb3;
		SpannableStringBuilder ssb4;
		SpannableStringBuilder ssb5;
		SpannableStringBuilder ssb6;
		// If any of the six parts is null, the plain message is shown without links or colours.
		if (model.getFightmessagePart1() == null
				|| model.getFightmessagePart2() == null
				|| model.getFightmessagePart3() == null
				|| model.getFightmessagePart4() == null
				|| model.getFightmessagePart5() == null
				|| model.getFightmessagePart6() == null) {
			view.setText(model.getMessage());
		} else {
			// Offsets assume the message begins with parts 1 to 5 in order: with part lengths 2,
			// 3, 5 and 3, the attacker range is 2 to 5 and the target range is 10 to 13. The
			// message must be at least that long, or setSpan throws.
			ssb1 = new SpannableStringBuilder(model.getMessage());
			ssb2 = new SpannableStringBuilder(model.getFightmessagePart1());
			ssb3 = new SpannableStringBuilder(model.getFightmessagePart2());
			ssb4 = new SpannableStringBuilder(model.getFightmessagePart3());
			ssb5 = new SpannableStringBuilder(model.getFightmessagePart4());
			ssb6 = new SpannableStringBuilder(model.getFightmessagePart5());

			final SpannableStringBuilder ssb7 = new SpannableStringBuilder(
					model.getFightmessagePart6());
			ssb1.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// A click before a listener is registered does nothing.
					if (mOnAttackClickLitener != null) {
						mOnAttackClickLitener.onItemClick(model);
					}
				}
			}, ssb2.length(), ssb2.length() + ssb3.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ssb1.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (mOnTargetClickLitener != null) {
						mOnTargetClickLitener.onItemClick(model);
					}
				}
			}, ssb2.length() + ssb3.length() + ssb4.length(), ssb2.length()
					+ ssb3.length() + ssb4.length() + ssb5.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// guide_pie and resistance_pie colour the two sides, chosen from the current user's
			// organization.
			ForegroundColorSpan orgSep = new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.guide_pie));
			ForegroundColorSpan manSep = new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.resistance_pie));
			GmUser myPlayer = mContext.getLocationManager().getMapModule().getUser();
			// Organization 2 colours the attacker range with resistance_pie and the target with
			// guide_pie; organization 1 swaps them; any other value adds links but no colours.
			if (myPlayer.getOrganization() == 2) {
				ssb1.setSpan(manSep, ssb2.length(), ssb2.length()
						+ ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb1.setSpan(orgSep, ssb2.length() + ssb3.length()
						+ ssb4.length(), ssb2.length() + ssb3.length()
						+ ssb4.length() + ssb5.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else if (myPlayer.getOrganization() == 1) {
				ssb1.setSpan(orgSep, ssb2.length(), ssb2.length()
						+ ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb1.setSpan(manSep, ssb2.length() + ssb3.length()
						+ ssb4.length(), ssb2.length() + ssb3.length()
						+ ssb4.length() + ssb5.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.setText(ssb1);
			// LinkMovementMethod is what routes touches on the TextView to the ClickableSpans;
			// without it the ranges are not clickable.
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	/**
	 * 玩家聊天内设置
	 */
	private void setPlayerChatMessageTextColor(String name, String messageText,
			TextView view) {
		SpannableStringBuilder ssb1;
		ssb1 = new SpannableStringBuilder(name);
		SpannableStringBuilder ssb2;
		ssb2 = new SpannableStringBuilder(name + messageText);
		ForegroundColorSpan manSep = new ForegroundColorSpan(mContext
				.getResources().getColor(R.color.guide_pie));
		// The span ends at the length of the name alone, so only "nickname:" is coloured and the
		// message text keeps the default colour.
		ssb2.setSpan(manSep, 0, ssb1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(ssb2);
	}

	public void setDataByType(ArrayList<MessageModel> data, int type) {
		// A new list is always built, so a null input yields an empty list and the caller's list
		// is not changed; matching messages keep their order.
		ArrayList<MessageModel> newData = new ArrayList<MessageModel>();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getMessageType() == type) {
					newData.add(data.get(i));
				}
			}
		}
		setItemData(newData);
	}

	public interface OnAttackClickLitener {
		void onItemClick(MessageModel model);
	}

	public interface OnTargetClickLitener {
		void onItemClick(MessageModel model);
	}

	/**
	 * Both listeners stay null until their setters run, and clicks are ignored while they are
	 * null.
	 */
	OnAttackClickLitener mOnAttackClickLitener;

	OnTargetClickLitener mOnTargetClickLitener;

	public void setOnAttackClickLitener(OnAttackClickLitener attack) {
		this.mOnAttackClickLitener = attack;
	}

	public void setOnTargetClickLitener(OnTargetClickLitener target) {
		this.mOnTargetClickLitener = target;
	}
}
