/*
 * Drives the drawer's message panel. A radio group picks one of four tabs, each mapped to a mark
 * value. setMessageTypeMenuBcakground then recolours the tab labels, hides read marks and loads
 * the matching list from DrawerLayoutView into a MessageAdapter. Tapping an attack or target entry
 * selects that grid cell through the drawer's grid selection control, and the send button posts
 * typed text to the grid cell of the last known location. setMessageTypeMenuState handles new
 * messages: it toggles unread marks on the other tabs and reloads the open one, reading the shared
 * mark field.
 */
package com.lannetec.android.main.subfragment.drawer.messageview;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.subfragment.drawer.DrawerLayoutView;
import com.lannetec.android.main.subfragment.drawer.messageview.adapter.MessageAdapter;
import com.lannetec.android.main.subfragment.drawer.messageview.adapter.MessageAdapter.OnAttackClickLitener;
import com.lannetec.android.main.subfragment.drawer.messageview.adapter.MessageAdapter.OnTargetClickLitener;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

public class MessageView extends BaseViewHolder {
	
	private MessageAdapter mAdapter;
	
	DrawerLayoutView mDrawerLayoutView;
	
	private RadioGroup mRadioGroup;
	private RadioButton allRadioButton,fightRadioButton,nearRadioButton,systemRadioButton;
	private View allMessageMark,fightMessageMark,nearMessageMark,systemMessageMark;
	
	private ListView messageList;
	
	EditText inputMessage;
	
	private TextView sendMessage;
	
	// Selected message type: 1 near, 2 fight, 3 system, 4 all
	private int mark;
	
	public MessageView(Context context, DrawerLayoutView drawerLayoutView) {
		super(context, R.layout.message_view_layout);
		mDrawerLayoutView = drawerLayoutView;
		// Runs after mDrawerLayoutView is set, because loadUi reaches the activity, the message
		// lists and the adapter through it. The listener fields are already initialised here
		// because field initialisers run before the constructor body.
		loadUi();
	}

	/**
	 * Maps each radio button id to the mark value used elsewhere: all 4, fight 2, near 1, system
	 * 3. An unmatched id does nothing.
	 */
	private OnCheckedChangeListener listener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == R.id.all){
				setMessageTypeMenuBcakground(4);
			}else if(checkedId == R.id.fight){
				setMessageTypeMenuBcakground(2);
			}else if(checkedId == R.id.near){
				setMessageTypeMenuBcakground(1);
			}else if(checkedId == R.id.system){
				setMessageTypeMenuBcakground(3);
			}
		}
	};
	
	private OnAttackClickLitener mOnAttackClickLitener = new MessageAdapter.OnAttackClickLitener(){

		@Override
		public void onItemClick(MessageModel model) {
			// The launch grid id becomes a Tile and is handed to the grid selection control, so
			// tapping the attack entry moves the selection to that cell.
			Tile tileXy = new Tile(model.getLaunchGridId());
			mDrawerLayoutView.getGridSelectControl().selectGrid(tileXy);
		}};
		
		private OnTargetClickLitener mOnTargetClickLitener = new MessageAdapter.OnTargetClickLitener(){

			@Override
			public void onItemClick(MessageModel model) {
				// Same as the attack listener, but with the target grid id.
				Tile tileXy = new Tile(model.getTargetGridId());
				mDrawerLayoutView.getGridSelectControl().selectGrid(tileXy);
			}};
	
	private OnClickListener mOnclickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.send_message){
				String message = inputMessage.getText().toString();
				// Empty text shows the message_not_null toast and sends nothing.
				if(message == null || message.equals("")){
					GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.message_not_null));
				}else{
					// The cell id comes from a Tile built with 19 and the last location's
					// longitude and latitude. With no location, the text stays in the input and
					// the nolocation toast is shown.
					Location mLocation = LocationHelper.getLastLocation();

					if(mLocation != null){
						Tile tileXy = TileFactory.createTile(19, mLocation.getLongitude(), mLocation.getLatitude());
						long gridID = tileXy.getId();
						mDrawerLayoutView.getMainHomeFragment().getOutdoorServiceManage().sendGridMessage(1, gridID, message);
						// Input is cleared only after the send call has been made.
						inputMessage.setText("");
					}else{
						GeoUtils.showToast(getContext(), mDrawerLayoutView.getMainHomeFragment().getBaseActivity().getResources().getString(R.string.nolocation));
					}
				}
			}
		}
	};
	
	private void checkAllButtonMarkIsShow() {
		 // isShown also needs every ancestor visible, so the all mark is hidden when the other
		 // marks are hidden or when the panel itself is not showing.
		 if(nearMessageMark.isShown() || fightMessageMark.isShown() || systemMessageMark.isShown()){
			 allMessageMark.setVisibility(View.VISIBLE);
		 }else{
			 allMessageMark.setVisibility(View.INVISIBLE);
		 }
	}
	
	/**
	 * Opens a tab: sets mark, whitens the chosen label, greys the rest and hides the chosen tab's
	 * mark. It loads all messages for 4, getFightMessage for 2, and the full list filtered by type
	 * for 1 and 3. An unknown type changes only the scroll and the all-mark check below.
	 */
	final void setMessageTypeMenuBcakground(int type){
		if(type == 4){
			mark = 4;
			
			allRadioButton.setTextColor(0xFFFFFFFF);
			fightRadioButton.setTextColor(0xFFA4B0BF);
			nearRadioButton.setTextColor(0xFFA4B0BF);
			systemRadioButton.setTextColor(0xFFA4B0BF);
			
			fightMessageMark.setVisibility(View.INVISIBLE);
			nearMessageMark.setVisibility(View.INVISIBLE);
			systemMessageMark.setVisibility(View.INVISIBLE);
			
			// The all tab clears every type mark, so checkAllButtonMarkIsShow then hides the all
			// mark as well.
			mAdapter.setItemData(mDrawerLayoutView.getMessageData());
		}else if(type == 2){
			mark = 2;
			
			allRadioButton.setTextColor(0xFFA4B0BF);
			fightRadioButton.setTextColor(0xFFFFFFFF);
			nearRadioButton.setTextColor(0xFFA4B0BF);
			systemRadioButton.setTextColor(0xFFA4B0BF);
			
			fightMessageMark.setVisibility(View.INVISIBLE);
			mAdapter.setItemData(mDrawerLayoutView.getFightMessage());
		}else if(type == 1){
			mark = 1;
			
			allRadioButton.setTextColor(0xFFA4B0BF);
			fightRadioButton.setTextColor(0xFFA4B0BF);
			nearRadioButton.setTextColor(0xFFFFFFFF);
			systemRadioButton.setTextColor(0xFFA4B0BF);
			
			
			// Near and system reuse the full message list and let the adapter filter by type,
			// while fight uses its own list from the drawer.
			mAdapter.setDataByType(mDrawerLayoutView.getMessageData(),1);
			nearMessageMark.setVisibility(View.INVISIBLE);
			
		}else if(type == 3){
			mark = 3;
			
			allRadioButton.setTextColor(0xFFA4B0BF);
			fightRadioButton.setTextColor(0xFFA4B0BF);
			nearRadioButton.setTextColor(0xFFA4B0BF);
			systemRadioButton.setTextColor(0xFFFFFFFF);
			
			mAdapter.setDataByType(mDrawerLayoutView.getMessageData(),3);
			systemMessageMark.setVisibility(View.INVISIBLE);
		}
		// Scrolls to the last row, so five rows give selection 4. An empty list skips this, since
		// the index would be -1.
		if(mAdapter.getCount() != 0){
			messageList.setSelection(mAdapter.getCount() - 1);
		}
		// Runs after the tab's mark was hidden, so the all mark reflects only the remaining marks.
		checkAllButtonMarkIsShow();
	}
	
	@Override
	protected void loadUi() {
		mRadioGroup = (RadioGroup) findViewById(R.id.message_grop);
		allRadioButton = (RadioButton) findViewById(R.id.all);
		allMessageMark = findViewById(R.id.all_message_mark);
		fightRadioButton = (RadioButton) findViewById(R.id.fight);
		fightMessageMark = findViewById(R.id.fight_message_mark);
		nearRadioButton = (RadioButton) findViewById(R.id.near);
		nearMessageMark = findViewById(R.id.near_message_mark);
		systemRadioButton = (RadioButton) findViewById(R.id.system);
		systemMessageMark = findViewById(R.id.system_message_mark);
		
		inputMessage = (EditText) findViewById(R.id.message_input);
		sendMessage = (TextView) findViewById(R.id.send_message);
		messageList = (ListView) findViewById(R.id.message_list);
		mRadioGroup.setOnCheckedChangeListener(listener);
		sendMessage.setOnClickListener(mOnclickListener);
		// The adapter gets the base activity as its context, not this holder's context.
		mAdapter = new MessageAdapter(mDrawerLayoutView.getMainHomeFragment().getBaseActivity());
		messageList.setAdapter(mAdapter);
		mAdapter.setOnAttackClickLitener(mOnAttackClickLitener);
		mAdapter.setOnTargetClickLitener(mOnTargetClickLitener);
		// The setMessageTypeMenuBcakground(4) call below reloads this same list and also sets
		// mark, the colours and the scroll.
		mAdapter.setItemData(mDrawerLayoutView.getMessageData());
		setMessageTypeMenuBcakground(4);
	}
	
	/**
	 * This is called for an incoming message and does nothing on null. A message matching the open
	 * tab hides that tab's mark, and the all mark unless another mark is shown. A message of any other type shows its own mark
	 * and the all mark. The open list is then reloaded, even for an unknown message type.
	 */
	public void setMessageTypeMenuState(MessageModel mMessageModel){
		if(mMessageModel != null){
			// With the all tab open, every mark is cleared and the full list reloaded, whatever
			// the message type.
			if(mark != 4){
				if(mark == 1){
					if(mMessageModel.getMessageType() == 1){
						nearMessageMark.setVisibility(View.INVISIBLE);
						// Uses getVisibility rather than isShown, so only the marks' own
						// visibility counts here, unlike in checkAllButtonMarkIsShow.
						if(fightMessageMark.getVisibility() != View.VISIBLE && systemMessageMark.getVisibility() != View.VISIBLE){ allMessageMark.setVisibility(View.INVISIBLE); }
					}else if(mMessageModel.getMessageType() == 2){
						fightMessageMark.setVisibility(View.VISIBLE);
						allMessageMark.setVisibility(View.VISIBLE);
					}else if(mMessageModel.getMessageType() == 3){
						systemMessageMark.setVisibility(View.VISIBLE);
						allMessageMark.setVisibility(View.VISIBLE);
					}
					mAdapter.setDataByType(mDrawerLayoutView.getMessageData(),mark);
				}else if(mark == 2){
					if(mMessageModel.getMessageType() == 1){
						nearMessageMark.setVisibility(View.VISIBLE);
						allMessageMark.setVisibility(View.VISIBLE);
					}else if(mMessageModel.getMessageType() == 2){
						fightMessageMark.setVisibility(View.INVISIBLE);
						if(nearMessageMark.getVisibility() != View.VISIBLE && systemMessageMark.getVisibility() != View.VISIBLE){ allMessageMark.setVisibility(View.INVISIBLE); }
					}else if(mMessageModel.getMessageType() == 3){
						systemMessageMark.setVisibility(View.VISIBLE);
						allMessageMark.setVisibility(View.VISIBLE);
					}
					// The fight tab reloads its own list rather than filtering the full one, as
					// setMessageTypeMenuBcakground(2) does.
					mAdapter.setItemData(mDrawerLayoutView.getFightMessage());
				}else if(mark == 3){
					if(mMessageModel.getMessageType() == 1){
						nearMessageMark.setVisibility(View.VISIBLE);
						allMessageMark.setVisibility(View.VISIBLE);
					}else if(mMessageModel.getMessageType() == 2){
						fightMessageMark.setVisibility(View.VISIBLE);
						allMessageMark.setVisibility(View.VISIBLE);
					}else if(mMessageModel.getMessageType() == 3){
						systemMessageMark.setVisibility(View.INVISIBLE);
						if(nearMessageMark.getVisibility() != View.VISIBLE && fightMessageMark.getVisibility() != View.VISIBLE){ allMessageMark.setVisibility(View.INVISIBLE); }
					}
					mAdapter.setDataByType(mDrawerLayoutView.getMessageData(),mark);
				}
			}else{
				allMessageMark.setVisibility(View.INVISIBLE);
				nearMessageMark.setVisibility(View.INVISIBLE);
				fightMessageMark.setVisibility(View.INVISIBLE);
				systemMessageMark.setVisibility(View.INVISIBLE);
				mAdapter.setItemData(mDrawerLayoutView.getMessageData());
			}
		}
	}
}
