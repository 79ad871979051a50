/*
 * Draws one Wi-Fi start symbol per Rip, registered through GameObjDraw and keyed by the Rip. When
 * the same Rip is drawn again, it moves the existing symbol instead of adding a second one. The
 * style is the image at its native size with a 3000 ms animation on the line-color channel.
 */
package com.lannetec.android.game.fragment.draw;

import android.graphics.Bitmap;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.Styleable;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.resource.file.AssetResource;
import com.android.resource.file.Resource;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.main.effect.EffectsManager;

/**
 * 
 * <p/>
 * 画wifi起始点
 * 
 */
public class DrawWifiBuild extends GameObjDraw {
    private Resource mWifiBuildBmp;

    private int mWidth, mHeight;

    private float[] mRotaFloat;

    public DrawWifiBuild(EffectsManager drawMagt) {
        super(drawMagt);

        mWifiBuildBmp = new AssetResource("symbol/radar/wifi_start.png", getBaseActivity().getAssets());

        // The bitmap is loaded only to read the native width and height used by the style.
        Bitmap bitmap = getBaseActivity().loadBitmap("symbol/radar/wifi_start.png");
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();

        // The keys run from 360 down to 0, the reverse of the 0 to 360 order in DrawBuild.
        mRotaFloat = new float[] {
                360, 0
        };

    }

    private Styleable getStyle(int isCurPos) {
        LineStyle style = new LineStyle(new Resource[] {
                mWifiBuildBmp
        } , -1 , mWidth , mHeight);

        style.setLineColor(new FloatInterpolator(3000 , mRotaFloat));

        return style;
    }

    private Styleable getWifiStyle(String ssid) {
        CompositeStyle cStyle = new CompositeStyle(0 , 0);

        LineStyle style = new LineStyle(new Resource[] {
                mWifiBuildBmp
        } , -1 , mWidth , mHeight);

        style.setLineColor(new FloatInterpolator(3000 , mRotaFloat));

        cStyle.addChild(style);

        if (ssid != null && ssid.length() == 0) {
        }

        return cStyle;
    }

    public void addDraw(Rip rip) {
        // getDrawId returns null when this Rip has no graphic yet, and then a new graphic is built
        // and registered. Otherwise only its geometry moves to the Rip's current position.
        Integer drawId = getDrawId(rip);
        if (drawId == null) {
            Styleable styleable = getWifiStyle(rip.getName());
            
            Graphic g = new Graphic(rip.getPosition() , styleable , null);
            addDraw(g, rip);
        } else {
            mGraphicLayer.updateGeometry(drawId, rip.getPosition());
        }
    }
}
