/*
 * Manages energy-hub events, listening for hub packets on attribute 5046 and building destruction
 * on 5049. Routes are drawn on a LineSymbolEffect layer, and each added event gets an
 * EnergyHubCountdownTimer. Cached routes are drawn as repeating lines shortly after construction
 * and again after a destruction. A newly reported hub gets an animated flow line once its route
 * lookup answers.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.effect.LineSymbolEffect;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyHubEventModel;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.cache.LaloCache;
import com.lannetec.cache.RouteLookup;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.List;
import java.util.Observer;

public class EnergyHubHandler extends BaseEventManager
{
  String logTag = "Outdoor";
  private Observer hubObserver = new EnergyHubObserver(this);
  private Observer destroyObserver = new BuildingDestroyObserver(this);
  /**
   * Field initializers run after the super constructor returns, so getBaseActivity() is usable
   * here; the observers reach this layer through the field.
   */
  LineSymbolEffect hubLayer = (LineSymbolEffect)getBaseActivity().getLocationManager().getChatModule().managerOf(LineSymbolEffect.class);

  public EnergyHubHandler(BaseActivity baseActivity)
  {
    super(baseActivity);
    getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5046, hubObserver);
    getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5049, destroyObserver);
    // The first drawing of cached routes runs as a delayed task instead of inside the constructor.
    getBaseActivity().scheduleDelayed(new EnergyHubRefreshTask(this), 100L);
  }

    /**
     * Adds every cached route as a repeating line without clearing first; BuildingDestroyObserver
     * clears hubLayer before calling this. A null result draws nothing.
     */
    final void drawEnergyHubLines() {
        List<Coordinate[]> lines = LaloCache.getInstance().queryRoutes();
        if (lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                LineString lineString = GeoUtils.createLineString((Coordinate[]) lines.get(i));
                hubLayer.addRepeatLine(lineString);
            }
        }
    }

    /**
     * Registers the event before the asynchronous route lookup between the parent and child grids,
     * whose callback draws the flow line under the same event id.
     */
    public void handleEnergyHub(EnergyHubEventModel model) {
        super.addEvent(model);
        RouteLookup.lookupRoute(model.getParentGridId(), model.getChildGridId(), new EnergyHubLineCallback(this,model));
    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);
    }

    @Override
    protected TimedTask createTimer(AbstractEventModel eventModel) {
        return new EnergyHubCountdownTimer(this,eventModel, 900L);
    }

    /**
     * Detaches both map observers registered in the constructor.
     */
    @Override
    public void onDestory() {
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(hubObserver);
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(destroyObserver);
    }
}
