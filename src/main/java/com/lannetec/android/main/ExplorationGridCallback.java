/*
 * Handles the reply to an exploration request (5034). It decodes the JSON, caches the raw text for
 * the explored grid and passes the parsed ExplorationGridModel on. requestExploration supplies the
 * grid id that the cache row is keyed by.
 */
package com.lannetec.android.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.model.grid.ExplorationGridModel;

class ExplorationGridCallback implements ResultCallback<Object>
{
    private final ResultCallback callback;
    /**
     * Grid the request was made for; the reply is stored under this id and not under any id read
     * from the reply.
     */
    private final long gridId;
    final OutdoorGamePresenter presenter;

    ExplorationGridCallback(OutdoorGamePresenter presenter1, long l, ResultCallback resultcallback)
    {
        presenter = presenter1;
        gridId = l;
        callback = resultcallback;
    }

    @Override
    public void onBack(Object o, int i)
    {
        if (i != -1 && (o instanceof byte[])) {
            String s = PacketStringCodec.decodeString((byte[]) o);
            DebugLog.log(presenter.logTag, (new StringBuilder(String.valueOf("json5034 = ")))
                    .append(s).toString());
            JSONObject jsonobject = JSON.parseObject(s);
            if (jsonobject.containsKey("failure")) {
                presenter.sendFailureMessage(jsonobject);
            } else {
                ExplorationGridModel explorationgridmodel = JSON.parseObject(s, ExplorationGridModel.class);
                // The row is written through saveGridAttribute before the callback runs. The
                // stored text is the whole decoded reply, stamped with the current time.
                presenter.saveGridAttribute(gridId, s);
                callback.onBack(explorationgridmodel, i);
            }
        }
    }
}
