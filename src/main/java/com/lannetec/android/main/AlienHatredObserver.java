/*
 * Turns pushed 3017 packets into AlienHatredModel events on the shared bus. The presenter adds it
 * to the data manager under code 3017 in onCreate and removes it in onDestory. Each update decodes
 * the bytes to JSON and logs it. A reply with a "failure" key goes to the presenter's failure
 * message; any other reply is parsed and posted. Payloads that are not byte arrays are ignored.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.AlienHatredModel;

import java.util.Observable;
import java.util.Observer;

class AlienHatredObserver implements Observer
{
    final OutdoorGamePresenter presenter;

    AlienHatredObserver(OutdoorGamePresenter presenter1)
    {
        presenter = presenter1;
    }

    @Override
    public void update(Observable o, Object object)
    {
        if (object instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) object);
            DebugLog.log(presenter.logTag, "json3017 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("failure")) {
                presenter.sendFailureMessage(jsonObject);
            } else {
                AlienHatredModel alienHatredModel = JSON.parseObject(json, AlienHatredModel.class);
                EventBusHolder.getBus().post(alienHatredModel);
            }
        }
    }
}
