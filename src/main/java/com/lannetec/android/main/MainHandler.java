/*
 * Bound to the looper of the thread that creates it, it appends the text of each what=1 message to
 * the activity's log; other message codes do nothing.
 */
package com.lannetec.android.main;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler
{
    final MainActivity activity;

    MainHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                String text = (String) message.obj;
                activity.appendLog(text);
                break;
        }
    }
}
