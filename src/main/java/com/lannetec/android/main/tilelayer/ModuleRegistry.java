/*
 * Builds the activity's module set once and forwards creation to it. The constructor registers
 * each module with the activity. The four getters look modules up by class and cast them. onCreate
 * walks the base class's modules map and calls onCreate on every value. All modules are
 * constructed before any onCreate runs, so a module such as TileLayerModule can reach others from
 * its onCreate.
 */
package com.lannetec.android.main.tilelayer;

import com.lannetec.android.game.countdown.AppreciationCountdown;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.combat.attack.EnergyWarehouseService;
import com.lannetec.android.main.combat.attack.IronCurtainService;
import com.lannetec.android.main.combat.attack.LaserTowerService;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.combat.attack.ParticleWeaponController;
import com.lannetec.android.main.combat.attack.PropsSynthesisController;
import com.lannetec.android.main.combat.attack.StarStormController;
import com.lannetec.android.main.combat.attack.TaskController;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.dispatch.StepNavigationHolder;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.gridselect.GridSelectController;
import com.lannetec.android.main.sound.SoundPlayer;

import java.util.Iterator;
import java.util.Map;

import com.lannetec.android.main.guide.GuideObserverManger;
import com.lannetec.android.main.guide.GuideServerOberManager;

public class ModuleRegistry extends com.lannetec.android.main.tilelayer.ModuleManager {
    /**
     * Every module is constructed and registered here before any onCreate call, so a constructor
     * must not depend on another module having finished its own setup.
     */
    public ModuleRegistry(BaseActivity activity) {
        super(activity);
        addModule(new IdleTimeoutModule(this.getBaseActivity()));
        addModule(new SoundPlayer(this.getBaseActivity()));
        addModule(new MainDataManager(this.getBaseActivity()));
        addModule(new StepNavigationHolder(this.getBaseActivity()));
        addModule(new MapLayers(this.getBaseActivity()));
        // This module receives the constructor argument directly, while the others receive
        // getBaseActivity().
        addModule(new GridSelectController(activity));
        addModule(new EffectsManager(this.getBaseActivity()));
        addModule(new GuideObserverManger(this.getBaseActivity()));
        addModule(new TaskController(this.getBaseActivity()));
        addModule(new LaserTowerService(this.getBaseActivity()));
        addModule(new ParticleWeaponController(this.getBaseActivity()));
        addModule(new IronCurtainService(this.getBaseActivity()));
        addModule(new StarStormController(this.getBaseActivity()));
        addModule(new EnergyWarehouseService(this.getBaseActivity()));
        addModule(new PropsSynthesisController(this.getBaseActivity()));
        addModule(new TileLayerModule(this.getBaseActivity()));
        addModule(new ObeliskManager(this.getBaseActivity()));
        addModule(new GuideServerOberManager(this.getBaseActivity()));
        addModule(new AppreciationCountdown(this.getBaseActivity()));
    }

    /**
     * Looks the module up by its class and casts the result to that class.
     */
    public MainDataManager getMapModule() {
        return (MainDataManager) getModule(MainDataManager.class);
    }

    public MapLayers getDataModule() {
        return (MapLayers) getModule(MapLayers.class);
    }

    public EffectsManager getChatModule() {
        return (EffectsManager) getModule(EffectsManager.class);
    }

    public SoundPlayer getMessageModule() {
        return (SoundPlayer) getModule(SoundPlayer.class);
    }

    /**
     * Calls follow the map's entry iteration order. Nothing here ties that order to the sequence
     * of addModule calls, so a module's onCreate should not assume another module's onCreate has
     * already run.
     */
    @Override
    public void onCreate() {
        Iterator iter = modules.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // A value that does not implement ModuleLifecycle would make this cast throw
            // ClassCastException.
            ModuleLifecycle val = (ModuleLifecycle) entry.getValue();
            val.onCreate();
        }
    }

}
