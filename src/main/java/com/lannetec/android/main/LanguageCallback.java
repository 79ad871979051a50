/*
 * Handles the 6011 reply queued by requestLanguage. A cancelled request or a payload that is not a
 * byte array is ignored, and a failure reply is reported through the presenter. The decoded JSON
 * is logged under the presenter's tag before it is parsed.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;

class LanguageCallback implements ResultCallback<Object>
{
    final OutdoorGamePresenter presenter;

    LanguageCallback(OutdoorGamePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        if (arg1 != -1 && o instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) o);
            DebugLog.log(presenter.logTag, "json6011 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                presenter.sendFailureMessage(jsonObject);
            } else {
                long userGid = jsonObject.getLongValue("gridId");
            }
        }
    }
}
