/*
 * Shows the details of one message passed in through the fragment arguments: it reads the grid
 * ids, time, player name and text, then shows the formatted time and text in the title view, with
 * the back control handing off to backPressed.
 */
package com.lannetec.android.main.subfragment.drawer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.TimeUtils;

public class MessageShowFragment extends BaseFragment {


    private long attackGridId;
    private long gridId;
    private long time;
    private String nickName;
    private String message;
    private View back;
    private TextView content;

    private View.OnClickListener btnClick = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            if (paramView.getId() == R.id.back) {
                backPressed();
            }
        }
    };


    @Override
    public boolean backPressed() {

        return super.backPressed();
    }

    @Override
    public int getFramentResId() {
        return R.layout.message_show_layout;
    }

    @Override
    protected void loadUi() {

        // getArguments must not be null; per Bundle, a missing long key reads as 0 and a missing
        // string key as null.
        Bundle bundle = getArguments();
        gridId = bundle.getLong("targetGridId");
        attackGridId = bundle.getLong("launchGridId");
        time = bundle.getLong("time");
        nickName = bundle.getString("attackPlayer");
        message = bundle.getString("message");
        back = findViewById(R.id.back);
        content = (TextView) findViewById(R.id.title);
        // The title joins a fixed prefix, the time formatted by TimeUtils and the message text.
        content.setText("与" + TimeUtils.formatDateTime(time) + " " + message);
        back.setOnClickListener(btnClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
