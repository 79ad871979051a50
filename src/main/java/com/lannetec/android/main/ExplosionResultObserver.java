/*
 * Applies the rewards from this player's own explosion (4015). Each update parses an
 * ExplosionResultModel and hands the dropped energy, crystal, experience and upgrade value to the
 * presenter's level handler. It then turns the dropped item list into Prop objects through
 * dropPropsHand. Finally it shows those props with the same totals in the presenter's reward
 * dialog.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.model.ExplosionResultModel;
import com.lannetec.android.game.prop.Prop;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

class ExplosionResultObserver implements Observer
{
    final OutdoorGamePresenter presenter;

    ExplosionResultObserver(OutdoorGamePresenter presenter1)
    {
        presenter = presenter1;
    }

    @Override
    public void update(Observable o, Object object)
    {
        if (object instanceof byte[]) {
            String json = PacketStringCodec.decodeString((byte[]) object);
            DebugLog.log(presenter.logTag, "json4015 = " + json);
            ExplosionResultModel explosionResultModel = JSON.parseObject(json, ExplosionResultModel.class);
            presenter.playerExpAndlevelHand(explosionResultModel.getDropEnergy(), explosionResultModel.getDropCrystal(), explosionResultModel.getDropExp(), explosionResultModel.getPlayerUpgrade(), 0, 0);
            ArrayList<Prop> dropProps = presenter.dropPropsHand(explosionResultModel.getDropItemList());
            presenter.showPlayerGetPropDialog(dropProps, explosionResultModel.getDropCrystal(), explosionResultModel.getDropEnergy(), explosionResultModel.getDropExp(), 0);
        }
    }
}
