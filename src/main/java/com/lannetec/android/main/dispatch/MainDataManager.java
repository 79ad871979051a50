/*
 * Links network events to the UI. On construction it registers on both event buses, starts and
 * binds the background service, and subscribes its own attribute observer to type 1026. Each
 * NetEvent enters onNetEventMessage. That method handles a fixed set of types itself, hands the
 * rest to callbacks waiting in per-type maps, and then passes every event to the ValueObservable
 * registered for its type. Requests go out as JSON-like strings through NetClient. The shared user
 * is filled from PlayerManager's cached player or from a 1009 reply, and applyAttrChange changes
 * it in place.
 */
package com.lannetec.android.main.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.prop.PropFactory;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.player.PlayerManager;
import com.lannetec.android.game.model.QueryPlayerPropBoxResultModel;
import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.player.PlayerAttrChangeModel;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.android.service.BGService;
import com.lannetec.android.service.BGServiceT;
import com.lannetec.event.ReliveTimeEvent;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.NetEvent;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.igetuandroidc.location.net.decoder.GridValueTable;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmGridInfo;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmWorkInfo;
import com.lannetec.igetuandroidc.location.net.decoder.model.GridBusinessItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainDataManager extends BaseModule {

    /**
     * onCreate sends nothing itself, so it can run before netClient is assigned. Sends happen
     * later, from the service connection callback.
     */
    public MainDataManager(BaseActivity context) {
        super(context);
        onCreate();
        netClient = NetClient.getInstance();
    }

    /**
     * Set on the first onCreate and never reset, so bus registration and binding happen once per
     * instance; greenrobot EventBus rejects a second registration of the same subscriber.
     */
    private boolean created = false;
    private GmUser user;
    String tag = "Outdoor";
    private GmWorkInfo workInfo;
    /**
     * Taken from the PlayerManager singleton at construction. requestUserInfo reads its cached
     * user, and the 1009 and 3002 replies write back into it.
     */
    private PlayerInventory playerData = PlayerManager.getInstance().getPlayer();
    boolean serviceBound = false;
    /**
     * Holds the result of bindService; onDestory unbinds only when this is true.
     */
    private boolean bindRequested = false;
    private ServiceConnection serviceConnection = new BoundServiceConnection(this);
    /**
     * Keyed by tile id; dispatchGridInfo removes an entry when a 1010 reply for that tile arrives,
     * so each callback fires at most once.
     */
    private ConcurrentHashMap<Long, ResultCallback<GmGridInfo>> gridCallbacks = new ConcurrentHashMap<>();
    /**
     * This map and the next two hold one-shot callbacks. Every entry is answered and removed by
     * the next 1002, 1013 or 1000 event respectively, whatever its key.
     */
    private ConcurrentHashMap<Long, ResultCallback<String>> sessionCallbacks = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ResultCallback<String>> pendingCallbacks = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ResultCallback<String>> businessCallbacks = new ConcurrentHashMap<>();
    /**
     * Per event type, the callbacks waiting for the next event of that type. The lists are
     * synchronized lists created in sendQueuedMessage.
     */
    private ConcurrentHashMap<Integer, List<ResultCallback<Object>>> queuedCallbacks = new ConcurrentHashMap<>();
    /**
     * One ValueObservable per event type; dispatchObserverResult feeds every event of that type to
     * it.
     */
    private ConcurrentHashMap<Integer, ValueObservable> observers = new ConcurrentHashMap<>();
    private Observer attrObserver = new AttrUpdateObserver(this);

    /**
     * Adds each non-zero delta onto the matching user field and returns the same user object.
     * Example: attackAdd 10 with AttackAddCha 5 becomes 15, and a delta of -3 lowers it to 7. user
     * must already be set by requestUserInfo or a 1009 reply, or the first non-zero delta throws
     * NullPointerException.
     */
    GmUser applyAttrChange(PlayerAttrChangeModel attr){
        if(attr.getFinalReduceInjuryCha()!=0){
            user.setFinalReduceInjury(user.getFinalReduceInjury() + attr.getFinalReduceInjuryCha());
        }
        if(attr.getAttackAddCha()!=0){
            user.setAttackAdd(user.getAttackAdd() + attr.getAttackAddCha());
        }
        if(attr.getAttackAddPerCha()!=0){
            user.setAttackAddPer(user.getAttackAddPer() + attr.getAttackAddPerCha());
        }
        if(attr.getReduceInjuryAddPerCha()!=0){
            user.setReduceInjuryAddPer(user.getReduceInjuryAddPer() + attr.getReduceInjuryAddPerCha());
        }
        if(attr.getFenceShieldTimeAddCha()!=0){
            user.setFenceShieldTimeAdd(user.getFenceShieldTimeAdd() + attr.getFenceShieldTimeAddCha());
        }
        if(attr.getFenceShieldAddPerCha()!=0){
            user.setFenceShieldAddPer(user.getFenceShieldAddPer() + attr.getFenceShieldAddPerCha());
        }
        if(attr.getFenceLifeAddCha()!=0){
            user.setFenceLifeAdd(user.getFenceLifeAdd() + attr.getFenceLifeAddCha());
        }
        if(attr.getBuildSpeedAddPerCha()!=0){
            user.setBuildSpeedAddPer(user.getBuildSpeedAddPer() + attr.getBuildSpeedAddPerCha());
        }
        if(attr.getExpAddPerCha()!=0){
            user.setExpAddPer(user.getExpAddPer() + attr.getExpAddPerCha());
        }
        if(attr.getMfSpeedAddPerCha()!=0){
            user.setMfSpeedAddPer(user.getMfSpeedAddPer() + attr.getMfSpeedAddPerCha());
        }
        if(attr.getMfProduceAddPerCha()!=0){
            user.setMfProduceAddPer(user.getMfProduceAddPer() + attr.getMfProduceAddPerCha());
        }
        if(attr.getDistanceAddPerCha()!=0){
            user.setDistanceAddPer(user.getDistanceAddPer() + attr.getDistanceAddPerCha());
        }
        if(attr.getSuperMissile1Cha()!=0){
            user.setSuperMissile1(user.getSuperMissile1() + attr.getSuperMissile1Cha());
        }
        if(attr.getAutomaticCounterCha()!=0){
            user.setAutomaticCounter(user.getAutomaticCounter() + attr.getAutomaticCounterCha());
        }
        if(attr.getStrengthenDecoyCha()!=0){
            user.setStrengthenDecoy(user.getStrengthenDecoy() + attr.getStrengthenDecoyCha());
        }
        if(attr.getStrengthenConnectorCha()!=0){
            user.setStrengthenConnector(user.getStrengthenConnector() + attr.getStrengthenConnectorCha());
        }
        if(attr.getSuperMissile2Cha()!=0){
            user.setSuperMissile2(user.getSuperMissile2() + attr.getSuperMissile2Cha());
        }
        if(attr.getAutomaticMfCha()!=0){
            user.setAutomaticMf(user.getAutomaticMf() + attr.getAutomaticMfCha());
        }
        if(attr.getQuickBuildHubCha()!=0){
            user.setQuickBuildHub(user.getQuickBuildHub() + attr.getQuickBuildHubCha());
        }
        if(attr.getSuperBompCha()!=0){
            user.setSuperBomp(user.getSuperBomp() + attr.getSuperBompCha());
        }
        if(attr.getSuperShieldCha()!=0){
            user.setSuperShield(user.getSuperShield() + attr.getSuperShieldCha());
        }
        return user;
    }

    private NetClient netClient;

    /**
     * The callback is looked up by the reply's tile id and removed in one step. A reply with no
     * waiting callback is dropped.
     */
    private void dispatchGridInfo(NetEvent result) {
        GmGridInfo info = (GmGridInfo) result.data;
        ResultCallback<GmGridInfo> callback = gridCallbacks.remove(info.getTileId());
        if (callback != null) {
            callback.onBack(info, result.type);
        }
    }

    /**
     * Passes the string payload to every waiting callback and removes each entry. The
     * ConcurrentHashMap iterator allows removal while iterating, but it may or may not see
     * callbacks added during the loop.
     */
    private void dispatchSessionResult(NetEvent result) {
        String info = (String) result.data;
        Iterator<Map.Entry<Long, ResultCallback<String>>> entryIterator = sessionCallbacks.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Long, ResultCallback<String>> entry = entryIterator.next();
            entry.getValue().onBack(info, result.type);
            entryIterator.remove();
        }
    }

    private void dispatchPendingResult(NetEvent result) {
        String info = (String) result.data;
        Iterator<Map.Entry<Long, ResultCallback<String>>> entryIterator = pendingCallbacks.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Long, ResultCallback<String>> entry = entryIterator.next();
            entry.getValue().onBack(info, result.type);
            entryIterator.remove();
        }
    }

    /**
     * The payload is a GridBusinessItem, and callbacks receive its toString form.
     */
    private void dispatchBusinessResult(NetEvent result) {
        GridBusinessItem info = (GridBusinessItem) result.data;
        Iterator<Map.Entry<Long, ResultCallback<String>>> entryIterator = businessCallbacks.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Long, ResultCallback<String>> entry = entryIterator.next();
            entry.getValue().onBack(info.toString(), result.type);
            entryIterator.remove();
        }
    }

    /**
     * The reply is parsed in the 3002 branch of onNetEventMessage, which replaces the player's
     * items.
     */
    final void requestPropBox() {
        String params = String.format("{type:3002}");
        netClient.send(params);
    }

    /**
     * The size check runs outside the lock only for an early exit. Removal happens while holding
     * the list's own lock, which synchronizedList also uses for its remove, so QueuedTimeoutTask
     * cannot remove the same callback at the same time. Each callback is either answered here or
     * timed out, never both.
     */
    private void dispatchQueuedResult(final NetEvent result) {
        List<ResultCallback<Object>> callbacks = queuedCallbacks.get(result.type);
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        synchronized (callbacks) {
            Iterator<ResultCallback<Object>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                final ResultCallback<Object> callback = iterator.next();
                iterator.remove();
                // The callback is not run inline; it is handed to the activity's executeTask.
                getBaseActivity().executeTask(new QueuedResultTask(this,callback, result));
            }
        }
    }

    /**
     * Runs for every event after the type branch, including types handled there; setValue notifies
     * observers right away on the calling thread.
     */
    private void dispatchObserverResult(NetEvent result) {
        ValueObservable observer = observers.get(result.type);
        if (observer != null) {
            observer.setValue(result.data);
        }
    }

    /**
     * A cached user is used and posted on both buses without a network call. Otherwise a 1009
     * request is sent, and the reply is stored by onNetEventMessage.
     */
    public void requestUserInfo() {
        if (playerData.getUser() != null) {
            user = playerData.getUser();
            EventBus.getDefault().post(user);
            EventBusHolder.getBus().post(user);
        } else {
            String params = String.format("{userId:%s,type:1009}", UserIdProvider.getUserId());
            netClient.send(params);
        }
    }

    /**
     * Two calls with the same type queue two callbacks, and the next event of that type answers
     * both. A null callback still sends the message but queues nothing and schedules no timeout.
     */
    public void sendQueuedMessage(int type, final ResultCallback<Object> callback, String tMessage) {
        List<ResultCallback<Object>> callbacks = queuedCallbacks.get(type);
        if (callbacks == null) {
            callbacks = Collections.synchronizedList(new ArrayList<ResultCallback<Object>>());
            queuedCallbacks.put(type, callbacks);
        }
        if (callback != null) {
            // The callback is queued before sending so that a fast reply finds it.
            callbacks.add(callback);
        }
        Log.i(tag,"sendQueMsg = " + tMessage);

        netClient.send(tMessage);
        if (callback != null) {
            final List<ResultCallback<Object>> queue = callbacks;
            // After 4000 ms the timeout task reports a timeout, but only if the callback is still
            // queued; if the reply came first, the task does nothing.
            getBaseActivity().scheduleDelayed(new QueuedTimeoutTask(this,queue, callback), 4000L);
        }
    }

    /**
     * Creates the type's ValueObservable when it is first needed. java.util.Observable does not
     * add an observer that is already registered.
     */
    public void addAttrObserver(int type, Observer observer) {
        ValueObservable o = observers.get(type);
        if (o == null) {
            o = new ValueObservable();
            observers.put(type, o);
        }
        o.addObserver(observer);
    }

    /**
     * Takes no type, so the observer is removed from every type it was registered on.
     */
    public void removeAttrObserver(Observer observer) {
        for (ValueObservable o : observers.values()) {
            o.deleteObserver(observer);
        }
    }

    public GmUser getUser() {
        return user;
    }

    public PlayerInventory getPlayerData() {
        return playerData;
    }

    /**
     * Also triggered by a 1016 event. The 1019 reply is stored in workInfo and posted.
     */
    public void requestWorkInfo() {
        String params = String.format("{type:1019}");
        netClient.send(params);
    }

    @Override
    public void onCreate() {
        if (!created) {
            created = true;
            EventBus.getDefault().register(this);
            EventBusHolder.getBus().register(this);
            Activity ctx = getBaseActivity();
            // Start the background services unless BGService is already running
            if (!UserIdProvider.isServiceRunning(getBaseActivity(), BGService.class.getCanonicalName())) {
                Intent intentStartSer = new Intent(ctx, BGService.class);
                Intent intent = new Intent(ctx, BGServiceT.class);
                ctx.startService(intentStartSer);
                ctx.startService(intent);
            }
            // Binding happens whether or not the services were already running; BIND_AUTO_CREATE
            // creates BGService if needed.
            Intent intentBind = new Intent(ctx, BGService.class);
            boolean bound = ctx.bindService(intentBind, serviceConnection, Context.BIND_AUTO_CREATE);
            bindRequested = bound;
            DebugLog.log("bindService", "bindService:" + bound);
            // Routes 1026 events to AttrUpdateObserver through dispatchObserverResult.
            addAttrObserver(1026, attrObserver);
        }
    }

    @Override
    public void onDestory() {
        // Unbinding is attempted once bindService has succeeded, even before onServiceConnected runs.
        if (bindRequested) {
            getBaseActivity().unbindService(serviceConnection);
        }
        // created stays true after teardown, so a later onCreate registers nothing again.
        EventBus.getDefault().unregister(this);
        EventBusHolder.getBus().unregister(this);
        removeAttrObserver(attrObserver);
    }

    @Subscribe
    public void onMSe(Message msg) {
        Log.d("bindService", "bindservice" + msg.obj);
    }

    /**
     * POSTING mode runs this on whatever thread posted the event, so callbacks and observers fired
     * from here run on that thread too.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetEventMessage(NetEvent result) {
        DebugLog.log("servicLog", "t:" + result.type + ";obj:" + result.data);
        if (result.type == 1009) {
            user = (GmUser) result.data;
            EventBus.getDefault().post(user);
            EventBusHolder.getBus().post(user);
            // Cached in the player so that a later requestUserInfo skips the network.
            playerData.setUser(user);
        } else if (result.type == 1010) {
            dispatchGridInfo(result);
        } else if (result.type == 1002) {
            dispatchSessionResult(result);
        } else if (result.type == 1013) {
            dispatchPendingResult(result);
        } else if (result.type == 1000) {
            dispatchBusinessResult(result);
        } else if (result.type == 1019) {
            workInfo = (GmWorkInfo) result.data;
            EventBus.getDefault().post(workInfo);
        } else if (result.type == 1016) {
            requestWorkInfo();
        } else if (result.type == -24319) {
            // The payload is reposted as is, so subscribers receive its own type.
            EventBus.getDefault().post(result.data);
        } else if (result.type == 2003) {
            if (result.data instanceof byte[]) {
                byte[] buffer = (byte[]) result.data;
                // The type id is read at offset 3, and the relive time four bytes later at offset
                // 7.
                int pos = 3;
                int typeId = GridValueTable.readIntAt(buffer, pos);
                pos += 4;
                int relivetime = GridValueTable.readIntAt(buffer, pos);

                EventBus.getDefault().post(new ReliveTimeEvent(typeId, relivetime));
            }
        } else if (result.type == 3002) {
            if (result.data instanceof byte[]) {
                byte[] bs = (byte[])result.data;
                String json = PacketStringCodec.decodeString(bs);
                DebugLog.log(tag, "json3002 =" + json);
                List<Prop> list = new ArrayList<>();
                QueryPlayerPropBoxResultModel model = JSON.parseObject(json, QueryPlayerPropBoxResultModel.class);
                // A missing or empty carry list leaves the player's previous items in place. Each
                // item is cast to RipPropModel before being turned into a prop.
                if (model.getCarryItemList() != null && model.getCarryItemList().size() > 0) {

                    for (int i = 0; i < model.getCarryItemList().size(); i++) {
                        list.add(PropFactory.getInstance().createRipProp((RipPropModel) model.getCarryItemList().get(i)));
                    }
                    playerData.setItems(list);
                }
            }
        } else {
            // All types not handled above go to the callbacks queued for that type.
            dispatchQueuedResult(result);
        }
        // Every event reaches the observers, including types handled in the branches above.
        dispatchObserverResult(result);
    }
}
