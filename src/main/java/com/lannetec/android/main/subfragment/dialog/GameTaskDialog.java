/*
 * Lists the player's tasks from the activity's TaskController and lets each row claim its reward.
 * onCreate inflates the layout, then loadUi looks up the controller, fills the adapter from
 * getTasks and subscribes to the event bus, and onStop unsubscribes. Clicking a row sends
 * requestTaskReward for that task's id, and the returned callback removes the task, closes the
 * dialog and resets the home fragment's robot. Any TaskShowEvent arriving while subscribed reloads
 * the whole list from the controller.
 */
package com.lannetec.android.main.subfragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.combat.attack.TaskController;
import com.lannetec.android.main.model.task.TaskModel;
import com.lannetec.android.main.model.task.TaskRewardModel;
import com.lannetec.android.main.model.task.TaskShowEvent;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.adapter.GameTaskAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务列表
 */
public class GameTaskDialog extends Dialog {

    MainHomeFragment mMainHomeFragment;
    private ListView mListView;
    private View close;
    GameTaskAdapter mTaskAdapter;
    /**
     * The row position fetches the TaskModel from the adapter; the id argument is not read, so the
     * request uses the model's own id.
     */
    private GameTaskAdapter.OnTaskClickListener mListener = new GameTaskAdapter.OnTaskClickListener() {
        @Override
        public void onItemClick(int pos,int id) {
            TaskModel model = (TaskModel) mTaskAdapter.getItem(pos);
            mTaskServerManger.requestTaskReward(model.getId(),getRewardCallBack(model.getId()));

        }
    };
    TaskController mTaskServerManger;
    private BaseActivity baseActivity;

    private View.OnClickListener mClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.task_close){
                cancel();
            }
        }
    };
    public GameTaskDialog(Context context,MainHomeFragment mainHomeFragment) {
        super(context, R.style.MissileCenterUpgradeDialog);
        // The context must be a BaseActivity, since this cast and the later getLocationManager
        // lookup depend on it.
        baseActivity = (BaseActivity) context;
        mMainHomeFragment = mainHomeFragment;
    }


    /**
     * Builds a fresh callback per request, capturing the task id so the reply removes exactly that
     * task from the controller.
     */
    final ResultCallback<TaskRewardModel> getRewardCallBack(final String id){

        return new ResultCallback<TaskRewardModel>() {


            @Override
            public void onBack(TaskRewardModel result, int code) {
                mTaskServerManger.removeTask(id);
                GameTaskDialog.this.dismiss();
                // setDefaultRobot goes through the activity's postToMain rather than being called
                // inline, so the fragment is updated from that queue whatever thread onBack runs
                // on.
                mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        mMainHomeFragment.setDefaultRobot();
                    }
                });
            }

        };
    }

    private void loadUi() {
        // Registering lets TaskShowEvent posts reach onUpdateTask until onStop.
        EventBusHolder.getBus().register(this);
        close = findViewById(R.id.task_close);
        mListView = (ListView) findViewById(R.id.task_listview);
        mTaskAdapter = new GameTaskAdapter(baseActivity);
        mListView.setAdapter(mTaskAdapter);
        mTaskAdapter.setListener(mListener);
        mTaskServerManger = (TaskController) baseActivity.getLocationManager().getModule(TaskController.class);
        // The row listener and onUpdateTask both read mTaskServerManger, so it is set before the
        // list can be clicked or refreshed.
        mTaskAdapter.setData(mTaskServerManger.getTasks());
        close.setOnClickListener(mClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_task_list);
        loadUi();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onStop() {
        EventBusHolder.getBus().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTask(TaskShowEvent event){
        mTaskAdapter.setData(mTaskServerManger.getTasks());
    }
}
