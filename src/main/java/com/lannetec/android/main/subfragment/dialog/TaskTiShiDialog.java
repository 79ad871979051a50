/*
 * Shows one task's status, description and up to six reward lines, and either claims its reward or
 * just closes. The constructor stores the context and model, onCreate inflates the layout, and
 * loadUi binds the views, fetches the TaskController and fills the text through setTaskInfo and
 * settaskReward. A status of 2 makes the button request the reward; on reply the task is removed,
 * a TaskShowEvent with code 3 is posted so subscribers such as GameTaskDialog refresh their list,
 * and the dialog closes. Reward HTML may embed images, which imageGetter loads through the
 * activity's loadBitmap.
 */
package com.lannetec.android.main.subfragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.combat.attack.TaskController;
import com.lannetec.android.main.model.task.TaskModel;
import com.lannetec.android.main.model.task.TaskRewardModel;
import com.lannetec.android.main.model.task.TaskShowEvent;

import java.util.List;

public class TaskTiShiDialog extends Dialog {


    TaskController mTaskServerManger;
    Context context;
    TaskModel taskModel;
    private TextView taskStatus;
    private TextView taskBtn;
    private TextView taskRequest;
    private TextView taskReward1;
    private TextView taskReward2;
    private TextView taskReward3;
    private TextView taskReward4;
    private TextView taskReward5;
    private TextView taskReward6;


    /**
     * A null model or any status other than 2 turns the button into a plain close.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(taskModel != null && taskModel.getStatus() == 2) {
                mTaskServerManger.requestTaskReward(taskModel.getId(), getRewardCallBack(taskModel.getId()));
            }else{
                TaskTiShiDialog.this.dismiss();
            }
        }
    };

    /**
     * The context must be a BaseActivity: loadUi and imageGetter cast it to reach the
     * TaskController and loadBitmap.
     */
    public TaskTiShiDialog(Context context, TaskModel taskModel) {
        super(context, R.style.GridPanelDialogStyle);
        this.context = context;
        this.taskModel = taskModel;

    }


    final ResultCallback<TaskRewardModel> getRewardCallBack(final String id){

        return new ResultCallback<TaskRewardModel>() {

            @Override
            public void onBack(TaskRewardModel result, int code) {
                mTaskServerManger.removeTask(id);
                // The posted event reaches GameTaskDialog.onUpdateTask while that dialog is
                // registered, so an open task list drops the claimed task.
                EventBusHolder.getBus().post(new TaskShowEvent(3,null));
                TaskTiShiDialog.this.dismiss();
            }

        };
    }

    private void loadUi() {
        // Fetched before the button listener is attached, since the reward branch of that listener
        // calls it.
        mTaskServerManger = (TaskController) ((BaseActivity)context).getLocationManager().getModule(TaskController.class);
        taskStatus = (TextView) findViewById(R.id.task_status);
        taskBtn = (TextView) findViewById(R.id.task_btn);
        taskRequest = (TextView) findViewById(R.id.task_request);
        taskReward1 = (TextView) findViewById(R.id.reward_content1);
        taskReward2 = (TextView) findViewById(R.id.reward_content2);
        taskReward3 = (TextView) findViewById(R.id.reward_content3);
        taskReward4 = (TextView) findViewById(R.id.reward_content4);
        taskReward5 = (TextView) findViewById(R.id.reward_content5);
        taskReward6 = (TextView) findViewById(R.id.reward_content6);
        taskBtn.setOnClickListener(mOnClickListener);
        if(taskModel != null) {
            setTaskInfo(taskModel);
        }
    }

    private void setTaskInfo(TaskModel task){
        // Status 2 selects the finished-task prefix and the receive label; every other value is
        // shown as a newly received task with an OK button.
        if(task.getStatus() == 2){
            taskStatus.setText(context.getResources().getString(R.string.FinTask)+task.getTitle());
            taskBtn.setText(context.getResources().getString(R.string.receive));
        }else{
            taskStatus.setText(context.getResources().getString(R.string.get_newTask)+task.getTitle());
            taskBtn.setText(context.getResources().getString(R.string.ok));
        }
        taskRequest.setText(Html.fromHtml(task.getDescription()));
        settaskReward(task);
    }

    private void settaskReward(TaskModel task){
        // A null list leaves all six reward views as the layout defines them.
        final List<String> rewards = task.getAwardDesList();
        if(null == rewards){
            return;
        }
        int size = rewards.size();
        // Index i goes to slot i+1, so three rewards fill slots 1 to 3 and leave 4 to 6 unchanged;
        // entries past the sixth match no branch and are never shown.
        for(int i = 0;i < size;i++){
            if(i == 0) {
                taskReward1.setText(Html.fromHtml(rewards.get(0), imageGetter, null));
            }if(i == 1) {
                taskReward2.setText(Html.fromHtml(rewards.get(1), imageGetter, null));
            }if(i == 2) {
                taskReward3.setText(Html.fromHtml(rewards.get(2), imageGetter, null));
            }if(i == 3) {
                taskReward4.setText(Html.fromHtml(rewards.get(3), imageGetter, null));
            }if(i == 4) {
                taskReward5.setText(Html.fromHtml(rewards.get(4), imageGetter, null));
            }if(i == 5) {
                taskReward6.setText(Html.fromHtml(rewards.get(5), imageGetter, null));
            }
        }
    }


    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // An img source of, say, coin becomes propsicon/coin.png, and each icon is drawn in a
            // fixed 50 by 50 pixel box whatever the bitmap's own size.
            Bitmap bitmap = ((BaseActivity) context).loadBitmap("propsicon/"+source+".png");
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, 50, 50);
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.task_tishi_dialog_layout);
        loadUi();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
