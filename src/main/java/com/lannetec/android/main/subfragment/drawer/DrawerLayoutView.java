/*
 * Runs the home fragment's side drawer, whose content area is switched between a ForcesView and a
 * MessageView by the forces and message controls. On construction it joins the event bus, loads
 * stored messages of type 2 from the local database into mMessageData and starts a one-second
 * retry loop. That loop requests nearby grid data once a last known location exists. MessageModel
 * events posted on the bus are appended to mMessageData and passed on to the message view. The
 * home fragment must call onDestroy to leave the bus, end the retry loop and release the current
 * ForcesView.
 */
package com.lannetec.android.main.subfragment.drawer;

import android.content.Context;
import android.location.Location;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.database.localdb.MessageTab;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.drawer.forcesview.ForcesView;
import com.lannetec.android.main.subfragment.drawer.messageview.MessageView;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawerLayoutView extends BaseViewHolder {
    // gesture
    private GridTapGesture mGridSelectControl;
    // ui
    FrameLayout total_drawerlayout;
    DrawerLayout drawerLayout;
    MainHomeFragment mMainHomeFragment;

    private ForcesView mForcesView;
    private MessageView mMessageView;
    private CheckBox message;
    private RelativeLayout mRelativeLayout;

    /**
     * Filled from the database in loadUi and grown by onPlayerMessage; getMessageData sorts this
     * same list in place rather than a copy.
     */
    private ArrayList<MessageModel> mMessageData = new ArrayList<MessageModel>();

    public DrawerLayoutView(Context context, View view,
                            MainHomeFragment fragment, GridTapGesture gesture) {
        super(context, view);
        mMainHomeFragment = fragment;
        mGridSelectControl = gesture;
        // Unregistered in onDestroy, called by the home fragment's onDestroyView.
        EventBusHolder.getBus().register(this);
        // Runs last because loadUi reads mMainHomeFragment through getFightMessage and
        // queryNearMessage, so the fragment must already be assigned.
        loadUi();
    }

    /**
     * Ends the previous ForcesView's bus subscription before a new instance registers itself, so
     * replaced views stop receiving events; the new view then fills the whole content container.
     */
    final void loadForcesView() {
        if (mForcesView != null) {
            mForcesView.onDestroy();
        }
        mForcesView = new ForcesView(getContext(), mMainHomeFragment);
        mRelativeLayout.removeAllViews();
        mRelativeLayout.addView(mForcesView.getBaseView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    final void loadMessageView() {

        mMessageView = new MessageView(getContext(), this);
        mRelativeLayout.removeAllViews();
        mRelativeLayout.addView(mMessageView.getBaseView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Written by queryNearMessage and read by the runnable to decide whether to schedule another
     * attempt.
     */
    boolean isLocation = false;
    private boolean isDestroyed = false;
    // Retries every second until a location is available
    Runnable run = new Runnable() {

        @Override
        public void run() {
            // Once onDestroy has run, the loop stops here without touching the fragment or its
            // activity.
            if (isDestroyed) {
                return;
            }
            queryNearMessage();
            if (!isLocation) {
                // Reschedules this same runnable on the main thread, so it keeps querying every
                // second until a location is found.
                mMainHomeFragment.getBaseActivity().postToMainDelayed(run, 1000);
            }
        }
    };

    /**
     * Uses the last known location to build a level-19 tile from longitude then latitude, and
     * requests the grid level list for that tile's id with the argument 10; with no location it
     * only clears the flag.
     */
    final void queryNearMessage() {
        Location location = LocationHelper.getLastLocation();
        if (location != null) {
            isLocation = true;
            long gridId = TileFactory
                    .createTile(19, location.getLongitude(),
                            location.getLatitude()).getId();
            mMainHomeFragment.getOutdoorServiceManage().requestGridLevelList(
                    gridId, 10);
        }else {
			isLocation = false;

		}
    }

    /**
     * Status 1 shows the forces view and status 2 the message view; any other value changes
     * nothing.
     */
    final void setMenuBackground(int status) {
        if (status == 1) {
            message.setBackgroundResource(R.drawable.drawer_menu_background);
            message.setTextColor(0xffa4b0bf);
            loadForcesView();
        } else if (status == 2) {
            message.setBackgroundResource(0);
            message.setTextColor(0xffffffff);
            loadMessageView();
        }
    }

    /**
     * Leaves the bus; the home fragment calls it as its views go.
     */
    public void onDestroy() {
        isDestroyed = true;
        EventBusHolder.getBus().unregister(this);
        if (mForcesView != null) {
            mForcesView.onDestroy();
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Each type-2 row's content JSON is parsed into a MessageModel, which then takes the row's
     * stored message time; a null result from the query gives an empty list.
     */
    public ArrayList<MessageModel> getFightMessage() {
        ArrayList<MessageModel> mMessageModels = new ArrayList<MessageModel>();
        List<MessageTab> mMessageTabs = mMainHomeFragment.getOutdoorGameDb()
                .getMessageDao().queryAllByType(2);
        if (mMessageTabs != null) {
            for (int i = 0; i < mMessageTabs.size(); i++) {
                JSONObject data = JSON.parseObject(mMessageTabs.get(i)
                        .getContentJson());
                MessageModel mMessageModel = JSON.parseObject(
                        data.toJSONString(), MessageModel.class);
                mMessageModel.setTime(mMessageTabs.get(i).getMessageTime());
                mMessageModels.add(mMessageModel);
            }
        }
        return mMessageModels;
    }

    public FrameLayout getFrameLayout() {
        return total_drawerlayout;
    }

    public GridTapGesture getGridSelectControl() {
        return mGridSelectControl;
    }

    public MainHomeFragment getMainHomeFragment() {
        return mMainHomeFragment;
    }

    /**
     * Sorting uses MessageModel's natural ordering, so events appended out of order are in place
     * by the next call.
     */
    public ArrayList<MessageModel> getMessageData() {
        Collections.sort(mMessageData);
        return mMessageData;
    }

    public void hide() {
        total_drawerlayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadUi() {
        mMessageData = getFightMessage();
        total_drawerlayout = (FrameLayout) findViewById(R.id.Layout_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Starts locked closed so it cannot be swiped open; the listener unlocks it once it is
        // open and locks and hides it again on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(mDrawerListener);
        message = (CheckBox) findViewById(R.id.message);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.content);
        message.setOnClickListener(mOnclickListener);
        findViewById(R.id.forces).setOnClickListener(mOnclickListener);
        // Shows the message view first, then runs the location query at once instead of waiting a
        // second for the first attempt.
        setMenuBackground(2);
        run.run();

    }

    /**
     * Delivered on the main thread, so the message view can be updated directly; the list is
     * appended to even before any message view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerMessage(MessageModel messageModel) {
        mMessageData.add(messageModel);
        if (mMessageView != null) {
            mMessageView.setMessageTypeMenuState(messageModel);
        }
    }

    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerStateChanged(int arg0) {

        }

        @Override
        public void onDrawerSlide(View arg0, float arg1) {
        }

        @Override
        public void onDrawerOpened(View arg0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        }

        @Override
        public void onDrawerClosed(View arg0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            total_drawerlayout.setVisibility(View.INVISIBLE);
        }
    };

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            if (paramView.getId() == R.id.forces) {
                setMenuBackground(1);
                loadForcesView();

            } else if (paramView.getId() == R.id.message) {
                setMenuBackground(2);
                loadMessageView();

            }
        }
    };

    public void setGridSelectControl(GridTapGesture gridSelectControl) {
        mGridSelectControl = gridSelectControl;
    }
}
