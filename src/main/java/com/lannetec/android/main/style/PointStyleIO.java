/*
 * Builds point styles from fastjson objects and later starts the animations they carry.
 * pointStyleFromJson picks a builder by the wrapper key it finds: animated, picture, text,
 * particle or composite point. The picture, text and particle builders share setPartcileJsonParse
 * for position, scale, rotation and their optional float animations, and image names become
 * Resources through the caller's OnFileHanderReader. Composite and sprite entries call
 * pointStyleFromJson again, so styles form a tree. After building, setPointStyleTime parses
 * duration and value overrides and walks that tree, setting a start time on every interpolator it
 * finds.
 */
package com.lannetec.android.main.style;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.RenderStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.SplineStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.h.emitter.Spray;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;
import com.android.resource.file.Resource;

import java.util.ArrayList;

public class PointStyleIO {
    /**
     * Shared instance, created by the first getIntance call and returned by every later one.
     */
    private static PointStyleIO intance;

    public static PointStyleIO getIntance() {
        if (intance == null)
            intance = new PointStyleIO();
        return intance;
    }

    /**
     * Resolves each image name in order through the callback, so index i of the result matches
     * index i of the JSON array. The array must be present, because its size sets the result's
     * length.
     */
    private Resource[] pictureReaderFromArray(JSONArray bmps, OnFileHanderReader fileHandle) {

        final Resource[] urls = new Resource[bmps.size()];
        final int count = urls.length;
        for (int i = 0; i < count; ++i) {
            urls[i] = fileHandle.onRead(bmps.getString(i));
        }
        return urls;
    }

    /**
     * The start time is always applied. Duration and values change only when an override is given,
     * so a null gap keeps the duration parsed from the style JSON and a null array keeps its
     * keyframe values.
     */
    private void setFloatTime(long dt, FloatInterpolator interpolator, Integer gap, JSONArray originVal) {
        interpolator.setStartTime(dt);
        if (gap != null)
            interpolator.setDuration(gap);
        if (originVal != null) {
            interpolator.setValues(AnimatorIO.getIntance().floatFromJsonArray(originVal));
        }
    }

    /**
     * Integer counterpart of setFloatTime with no value overrides: only the start time and, when
     * given, the duration change.
     */
    private void setIntTime(long dt, IntInterpolator interpolator, Integer gap) {
        interpolator.setStartTime(dt);
        if (gap != null)
            interpolator.setDuration(gap);

    }

    /**
     * Reads the fields shared by picture, text and particle points. Missing numeric keys read as 0
     * and a missing ispop reads as false, so an absent scale gives 0 rather than 1.
     */
    private void setPartcileJsonParse(final RenderStyle renderStyle, final JSONObject style, final OnFileHanderReader fileHandle) {
        renderStyle.setName(style.getString("name"));
        renderStyle.setOffsetX(style.getFloatValue("offx"));
        renderStyle.setOffsetY(style.getFloatValue("offy"));
        renderStyle.setScale(style.getFloatValue("scale"));
        renderStyle.setFilled(style.getBooleanValue("ispop"));
        renderStyle.setRotation(style.getFloatValue("level"));

        // Each animation is stored in a fixed interpolator slot of RenderStyle, and setStyleTime
        // reads that slot back under a matching key. scaleanim sits in the outer colour slot and
        // is timed by scale, offxanim by offx, offyanim by offy, angleanim by angle and alphaanim
        // by alpha.
        if (style.containsKey("scaleanim")) {
            renderStyle.setOuterColor(AnimatorIO.getIntance().floatAniFromJson(style.getJSONObject("scaleanim")));
        }
        if (style.containsKey("offxanim"))
            renderStyle.setInnerColor(AnimatorIO.getIntance().floatAniFromJson(style.getJSONObject("offxanim")));
        if (style.containsKey("offyanim"))
            renderStyle.setGlowColor(AnimatorIO.getIntance().floatAniFromJson(style.getJSONObject("offyanim")));
        if (style.containsKey("angleanim"))
            renderStyle.setLineColor(AnimatorIO.getIntance().floatAniFromJson(style.getJSONObject("angleanim")));
        if (style.containsKey("alphaanim"))
            renderStyle.setFillColor(AnimatorIO.getIntance().floatAniFromJson(style.getJSONObject("alphaanim")));

        // lineanim goes to the shadow slot, timed by line, and cutanim to the text colour slot,
        // timed by progress. A missing key gives null and leaves the slot empty.
        JSONObject lineAnim = style.getJSONObject("lineanim");
        if (lineAnim != null) {
            final FloatInterpolator line = AnimatorIO.getIntance().floatAniFromJson(lineAnim);
            renderStyle.setShadowColor(line);
        }
        JSONObject cutAnim = style.getJSONObject("cutanim");
        if (cutAnim != null) {
            final FloatInterpolator cut = AnimatorIO.getIntance()
                    .floatAniFromJson(cutAnim);
            renderStyle.setTextColor(cut);
        }


        // A nested sprite is parsed with the same file handle, so its images resolve against the
        // same folder as this style.
        if (style.containsKey("pointsprite"))
            renderStyle.setStrokePattern(spriteFromJson(style.getJSONObject("pointsprite"), fileHandle));
    }

    /**
     * An animated point carries only the scale animation, so only the scale duration and values
     * are applied here.
     */
    private void setStyleTime(long dt, AnimatedPointStyle animatedPointStyle, JSONObject stronginfo, JSONObject originVal) {
        if (animatedPointStyle.getAnimation() != null) {
            setFloatTime(dt, animatedPointStyle.getAnimation(),
                    (stronginfo == null ? null : stronginfo.getInteger("scale")),
                    originVal == null ? null : originVal.getJSONArray("scale"));
        }
    }

    public AnimatedPointStyle animFromJson(JSONObject animStyle, OnFileHanderReader fileHandle) {
        // The hex colour is parsed as a long and narrowed to int so that eight-digit ARGB values
        // fit: ff00ff00 parses to 4278255360 and becomes -16711936. A missing color key makes
        // Long.parseLong throw NumberFormatException.
        int colorBase = (int) Long.parseLong(animStyle.getString("color"), 16);
        final AnimatedPointStyle style = new AnimatedPointStyle(colorBase, animStyle.getFloatValue("width"), animStyle.getFloatValue("height"));
        style.setName(animStyle.getString("name"));
        style.setRotation(animStyle.getFloatValue("level"));
        // The key here is scaleAnim in camel case, not the lowercase scaleanim read by
        // setPartcileJsonParse.
        if (animStyle.containsKey("scaleAnim")) {
            style.setAnimation(AnimatorIO.getIntance().floatAniFromJson(animStyle.getJSONObject("scaleAnim")));
        }
        if (animStyle.containsKey("pointsprite"))
            style.setStrokePattern(spriteFromJson(animStyle.getJSONObject("pointsprite"), fileHandle));
        return style;
    }

    /**
     * Children are added in array order. Entries with no recognised point key give null and are
     * skipped, so the composite may hold fewer children than the array has entries.
     */
    public CompositeStyle mulitPointStyleFromJson(JSONObject renderStyle, OnFileHanderReader fileHandle) {
        CompositeStyle compositeStyle = new CompositeStyle(renderStyle.getFloatValue("width"), renderStyle.getFloatValue("height"));
        compositeStyle.setName(renderStyle.getString("name"));
        compositeStyle.setRotation(renderStyle.getFloatValue("level"));
        JSONArray pointstyles = renderStyle.getJSONArray("pointstyles");
        int count = pointstyles.size();
        for (int i = 0; i < count; ++i) {
            ShapeStyle pointStyle = pointStyleFromJson(pointstyles.getJSONObject(i), fileHandle);
            if (pointStyle != null)
                compositeStyle.addChild(pointStyle);
        }
        return compositeStyle;
    }

    public SplineStyle particleFromJson(JSONObject particleStyle, OnFileHanderReader fileHandle) {
        Resource[] pictureUrls = pictureReaderFromArray(particleStyle.getJSONArray("bmps"), fileHandle);
        int colorBase = (int) Long.parseLong(particleStyle.getString("color"), 16);
        final SplineStyle particleRender = new SplineStyle(pictureUrls, colorBase, particleStyle.getFloatValue("width"), particleStyle.getFloatValue("height"));
        setPartcileJsonParse(particleRender, particleStyle, fileHandle);
        if (particleStyle.containsKey("bmpanim"))
            particleRender.setDashPattern(AnimatorIO.getIntance().fromJson(particleStyle.getJSONObject("bmpanim")));
        return particleRender;
    }

    public LineStyle particlePicFromJson(JSONObject particleStyle, OnFileHanderReader fileHandle) {
        Resource[] pictureUrls = pictureReaderFromArray(particleStyle.getJSONArray("bmps"), fileHandle);
        // Picture points take no colour from JSON; the colour argument is fixed at 0.
        final LineStyle particleRender = new LineStyle(pictureUrls, 0, particleStyle.getFloatValue("width"), particleStyle.getFloatValue("height"));
        setPartcileJsonParse(particleRender, particleStyle, fileHandle);
        if (particleStyle.containsKey("bmpanim"))
            particleRender.setDashPattern(AnimatorIO.getIntance().fromJson(particleStyle.getJSONObject("bmpanim")));
        return particleRender;
    }


    /**
     * Keys are tested in a fixed order and the first match wins, so an entry holding both
     * animpoint and textpoint becomes an animated point. With none of the five keys the result is
     * null.
     */
    public ShapeStyle pointStyleFromJson(JSONObject pointStyle, OnFileHanderReader fileHandle) {
        ShapeStyle pointStyleRender = null;
        if (pointStyle.containsKey("animpoint")) {
            pointStyleRender = animFromJson(pointStyle.getJSONObject("animpoint"), fileHandle);
        } else if (pointStyle.containsKey("picturepoint")) {
            pointStyleRender = particlePicFromJson(pointStyle.getJSONObject("picturepoint"), fileHandle);
        } else if (pointStyle.containsKey("textpoint")) {
            pointStyleRender = textStyleFromJson(pointStyle.getJSONObject("textpoint"), fileHandle);
        } else if (pointStyle.containsKey("particlepoint")) {
            pointStyleRender = particleFromJson(pointStyle.getJSONObject("particlepoint"), fileHandle);
        } else if (pointStyle.containsKey("mulitpoint")) {
            pointStyleRender = mulitPointStyleFromJson(pointStyle.getJSONObject("mulitpoint"), fileHandle);
        }
        return pointStyleRender;
    }

    public void setPointStyleTime(long dt, ShapeStyle style, String json, String originVal, String text) {
        // Returns at once when there is nothing to apply, for example dt of 0 with null or empty
        // json, originVal and text. Any single non-empty argument still walks the whole style,
        // with the other arguments treated as absent.
        if (dt > 0 || !TextUtils.isEmpty(json) || !TextUtils.isEmpty(originVal) || !TextUtils.isEmpty(text)) {
            // json holds integer durations per key and originVal holds value arrays per key. The
            // keys are alpha, angle, bmps, progress, offx, offy, scale or line.
            JSONObject originValJson = TextUtils.isEmpty(originVal) ? null : JSON.parseObject(originVal);
            JSONObject jsonObject = TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
            setStyleTime(dt, style, jsonObject, originValJson, text);
        }
    }

    /**
     * Starts each interpolator slot that setPartcileJsonParse or the bmpanim parse filled and
     * leaves empty slots alone. Each slot takes its duration and values from the key named in its
     * call.
     */
    protected void setStyleTime(long dt, RenderStyle renderStyle, JSONObject stronginfo, JSONObject originVal) {
        if (renderStyle.getFillColor() != null) {
            setFloatTime(dt, renderStyle.getFillColor(),
                    (stronginfo == null ? null : stronginfo.getInteger("alpha")),
                    (originVal == null ? null : originVal.getJSONArray("alpha")));
        }
        if (renderStyle.getLineColor() != null) {
            setFloatTime(dt, renderStyle.getLineColor(),
                    (stronginfo == null ? null : stronginfo.getInteger("angle")),
                    (originVal == null ? null : originVal.getJSONArray("angle")));
        }
        // The bitmap frame animation is integer based and takes only a duration, so originVal has
        // no effect on it.
        if (renderStyle.getDashPattern() != null) {
            setIntTime(dt, renderStyle.getDashPattern(),
                    (stronginfo == null ? null : stronginfo.getInteger("bmps")));
        }
        if (renderStyle.getTextColor() != null) {
            setFloatTime(dt, renderStyle.getTextColor(),
                    (stronginfo == null ? null : stronginfo.getInteger("progress")),
                    (originVal == null ? null : originVal.getJSONArray("progress")));
        }
        if (renderStyle.getInnerColor() != null) {
            setFloatTime(dt, renderStyle.getInnerColor(),
                    (stronginfo == null ? null : stronginfo.getInteger("offx")),
                    (originVal == null ? null : originVal.getJSONArray("offx")));
        }
        if (renderStyle.getGlowColor() != null) {
            setFloatTime(dt, renderStyle.getGlowColor(),
                    (stronginfo == null ? null : stronginfo.getInteger("offy")),
                    (originVal == null ? null : originVal.getJSONArray("offy")));
        }
        if (renderStyle.getOuterColor() != null) {
            setFloatTime(dt, renderStyle.getOuterColor(),
                    (stronginfo == null ? null : stronginfo.getInteger("scale")),
                    (originVal == null ? null : originVal.getJSONArray("scale")));
        }
        if (renderStyle.getShadowColor() != null) {
            setFloatTime(dt, renderStyle.getShadowColor(),
                    (stronginfo == null ? null : stronginfo.getInteger("line")),
                    (originVal == null ? null : originVal.getJSONArray("line")));
        }
    }

    protected void setStyleTime(long dt, ShapeStyle style, JSONObject stronginfo, JSONObject originVal, String text) {
        // Text is replaced only for non-empty input, so a null text keeps the text parsed from
        // JSON. The style still falls through to the type checks below.
        if (style instanceof TextStyle) {
            if (!TextUtils.isEmpty(text))
                ((TextStyle) style).setText(text);
        }

        // The type checks run in this order and only the first match applies. A composite recurses
        // into its children, while the other types are timed directly.
        if (style instanceof RenderStyle) {
            setStyleTime(dt, (RenderStyle) style, stronginfo, originVal);
        } else if (style instanceof CompositeStyle) {
            CompositeStyle compositeStyle = (CompositeStyle) style;
            // Every child receives the same overrides and text, so one call times all parts of a
            // composite together.
            for (int i = 0; i < compositeStyle.getChildCount(); ++i)
                setStyleTime(dt, compositeStyle.getChild(i), stronginfo, originVal, text);
        } else if (style instanceof AnimatedPointStyle) {
            setStyleTime(dt, (AnimatedPointStyle) style, stronginfo, originVal);
        }
    }


    /**
     * loop and delay read as 0 when absent. pointstyles entries are parsed like composite
     * children, so a sprite can contain points that carry further sprites.
     */
    public Spray spriteFromJson(JSONObject spray, OnFileHanderReader fileHandle) {
        int loop = spray.getIntValue("loop");
        int delay = spray.getIntValue("delay");
        final JSONArray pointstyles = spray.getJSONArray("pointstyles");
        final int count = pointstyles.size();
        final ArrayList<ShapeStyle> shapeStyleArrayList = new ArrayList<>();
        for (int i = 0; i < count; ++i) {

            ShapeStyle pointStyle = pointStyleFromJson(pointstyles.getJSONObject(i), fileHandle);
            if (pointStyle != null)
                shapeStyleArrayList.add(pointStyle);
        }
        // The playmode string is converted by AnimatorIO, and the value returned by setWrap is
        // what the caller receives.
        return (new Spray(loop, delay, shapeStyleArrayList.toArray(new ShapeStyle[0]))).setWrap(AnimatorIO.getIntance().toPlayeMode(spray.getString("playmode")));
    }

    public TextStyle textStyleFromJson(JSONObject particleStyle, OnFileHanderReader fileHandle) {

        int colorBase = (int) Long.parseLong(particleStyle.getString("color"), 16);
        // Text points read their initial text and integer tsize here; setPointStyleTime may
        // replace the text later.
        final TextStyle particleRender = new TextStyle(particleStyle.getString("text"), colorBase, particleStyle.getIntValue("tsize"));
        setPartcileJsonParse(particleRender, particleStyle, fileHandle);
        return particleRender;
    }
}
