/*
 * Handles the reply to prop pickup 4006 queued by requestPropGain. A cancelled request is reported
 * to the caller as null. A successful reply is parsed into a PropGainModel and its items are
 * turned into Props, which are shown with the crystal, energy and experience changes. The level
 * handler then applies the same changes, and the caller receives the model last.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.model.PropGainModel;

import java.util.ArrayList;

class PropGainCallback implements ResultCallback<Object>
{
    private final ResultCallback callback;
    final OutdoorGamePresenter presenter;

    PropGainCallback(OutdoorGamePresenter presenter, ResultCallback callback)
    {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        // Unlike the other wrappers here, a cancellation is passed on as a null result so the
        // caller can stop waiting.
        if (arg1 == -1) {
            callback.onBack(null, arg1);
            return;
        }
        if (o instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) o);
            DebugLog.log(presenter.logTag, "json4006 = " + json);
            JSONObject jsonObject = JSON.parseObject(json);
            // On a failure reply, or a payload that is not a byte array, the caller gets no
            // callback at all.
            if (jsonObject.containsKey("failure")) {
                presenter.sendFailureMessage(jsonObject);
            } else {
                PropGainModel propGainModel = JSON.parseObject(json, PropGainModel.class);
                ArrayList<Prop> dropProps = presenter.dropPropsHand(propGainModel.getPlayerGetItemList());
                presenter.showPlayerGetPropDialog(dropProps, propGainModel.getCrystalChange(), propGainModel.getEnergyChange(), propGainModel.getExpChange(), 0);
                //经验和等级处理
                presenter.playerExpAndlevelHand(propGainModel.getEnergyChange(), propGainModel.getCrystalChange(), propGainModel.getExpChange(), propGainModel.getPlayerUpgrade(), 0, 0);
                callback.onBack(propGainModel, arg1);
            }
        }
    }


}
