/*
 * Receives the skill list queued by querySkillList (6002). The decoded JSON array is parsed into
 * SkillInfoModel objects, and the whole list is posted on the shared bus as one event. Cancelled
 * requests and payloads that are not byte arrays post nothing.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.mine.SkillInfoModel;

import java.util.List;

class SkillListCallback implements ResultCallback<Object>
{
    final OutdoorGamePresenter presenter;

    SkillListCallback(OutdoorGamePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        if (arg1 != -1 && o instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) o);
            DebugLog.log(presenter.logTag, "json6002 = " + json);
            List<SkillInfoModel> list = JSON.parseArray(json, SkillInfoModel.class);
            EventBusHolder.getBus().post(list);
        }
    }
}
