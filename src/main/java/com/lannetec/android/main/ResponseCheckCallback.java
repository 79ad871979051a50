/*
 * Filters replies to requestGridStatus (5037). A cancelled request or a payload that is not a byte
 * array is dropped, and a reply with a "failure" key goes to the presenter's failure message. Any
 * other reply reaches the caller as the original bytes, so the caller decodes and parses it again
 * itself.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;

class ResponseCheckCallback implements ResultCallback<Object>
{
    private final ResultCallback callback;
    final OutdoorGamePresenter presenter;

    ResponseCheckCallback(OutdoorGamePresenter presenter, ResultCallback callback)
    {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        if (arg1 != -1 && o instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) o);
            JSONObject jsonObject1 = JSON.parseObject(json);
            if (jsonObject1.containsKey("failure")) {
                presenter.sendFailureMessage(jsonObject1);
            } else {
                callback.onBack(o, arg1);
            }
        }
    }
}
