/*
 * Prepares style files on local storage and turns them into renderer styles. The constructor first
 * copies the texturegrid, gridlayer and pointstyle asset folders under the base path when they are
 * missing. It then reads texturegrid/texturelayer.json and adds one zoom range per listed file to
 * a shared RangedGridStyle. The line, point, cluster and grid getters read their JSON file again
 * on every call, pick a named entry and pass it to the matching IO parser. Image names resolve
 * inside a folder named after that JSON file without its extension. Read failures give null, or an
 * empty lookup for grids.
 */
package com.lannetec.android.main.style;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.grid.level.LevelSelector;
import com.android.igetu.core.grid.lookup.SparseStyleLookup;
import com.android.igetu.core.grid.lookup.StyleLookup;
import com.android.igetu.core.grid.envelope.RangedGridStyle;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.h.shape.Tile;
import com.android.igetu.core.state.PageState;
import com.android.resource.file.FileResource;
import com.android.resource.file.Resource;
import com.lannetec.android.main.GeoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StyleManger {
    private RangedGridStyle mRangeGridRender;
    /**
     * Prefix joined to folder names with no separator, so it must end with one: /data/app/ plus
     * gridlayer gives /data/app/gridlayer.
     */
    private String mBasePath;
    private android.app.Activity mActivity;
    private HashMap<String, Bitmap> mHashMap = new HashMap<String, Bitmap>();

    public StyleManger(Activity activity, String basePath) {
        mActivity = activity;
        mBasePath = basePath;
        // Starts with no ranges; load adds them.
        mRangeGridRender = new RangedGridStyle(null);
        // Copying runs first because load reads texturelayer.json from the copied folder.
        checkCopy();
        load();
    }

    /**
     * Only checks that each folder exists, so once a folder is present its contents are left as
     * they are.
     */
    private void checkCopy() {
        final File texturegridDir = new File(getTextureRootPath());
        if (!texturegridDir.exists()) {
            copyFile("texturegrid", getTextureRootPath());
        }

        final File gridlayerDir = new File(getGridLayerRootPath());
        if (!gridlayerDir.exists()) {
            copyFile("gridlayer", getGridLayerRootPath());
        }


        final File pointstyleDir = new File(getPointStyleRootPath());
        if (!pointstyleDir.exists()) {
            copyFile("pointstyle", getPointStyleRootPath());
        }
    }

    /**
     * Mirrors an asset folder onto disk recursively. A failure opening one file is printed and the
     * loop moves on. A failure listing a folder ends that folder's copy without a message.
     */
    private void copyFile(String assetsPath, String dest) {
        try {
            AssetManager manager = mActivity.getAssets();
            String[] child = manager.list(assetsPath);
            for (int i = 0; i < child.length; ++i) {
                String childPath = child[i];
                String pathSource = assetsPath + File.separator + childPath;
                String pathDest = dest + File.separator + childPath;
                // names with a dot are files, the rest are folders copied recursively
                if (childPath.contains(".")) {
                    InputStream fileInputStream;
                    try {
                        fileInputStream = mActivity.getAssets().open(pathSource);
                        GeoUtils.copyFile(fileInputStream, pathDest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    copyFile(pathSource, pathDest);
                }

            }
        } catch (IOException e) {
        }
    }

    /**
     * Resolves names against the given folder exactly as passed.
     */
    private OnFileHanderReader createFileHandle(final String curt) {
        return new OnFileHanderReader() {
            @Override
            public Resource onRead(String url) {
                return new FileResource(new File(curt + File.separator + url));
            }
        };
    }

    /**
     * Drops the extension to get the image folder. For /base/pointstyle/pointstyle.json, image
     * a.png resolves to /base/pointstyle/pointstyle/a.png. The path must contain a dot, or
     * substring receives -1 and throws.
     */
    private OnFileHanderReader createFileJsonHandle(String currJsonPath) {
        final String curt = currJsonPath.substring(0, currJsonPath.lastIndexOf('.'));
        return new OnFileHanderReader() {
            @Override
            public Resource onRead(String url) {
                return new FileResource(new File(curt + File.separator + url));
            }
        };
    }

    private String getGridLayerRootPath() {
        return mBasePath + "gridlayer";
    }


    private String getPointStyleRootPath() {
        return mBasePath + "pointstyle";
    }

    private String getTextureJsonPath() {
        return getTextureRootPath() + "/texturelayer.json";
    }

    private String getTextureRootPath() {
        return mBasePath + "texturegrid";
    }

    /**
     * Builds the zoom ranges from texturelayer.json. An absent styleFile list adds none, and an
     * IOException stops the loop while keeping the ranges already added.
     */
    private void load() {

        try {
            final InputStream stream = new FileInputStream(getTextureJsonPath());
            final byte[] buffer;
            try {
                final int available = stream.available();
                buffer = new byte[available];
                stream.read(buffer);
            } finally {
                stream.close();
            }
            String json = new String(buffer);
            final StyleGridFile styleGridInfo = JSON.parseObject(json, StyleGridFile.class);
            int styleCount = styleGridInfo.styleFile == null ? 0 : styleGridInfo.styleFile.length;
            for (int i = 0; i < styleCount; ++i) {
                final StyleFileInfo styleFileInfo = styleGridInfo.styleFile[i];
                SparseArray<PageState> loadStyle = loadStyle(styleGridInfo.styleFile[i], getTextureRootPath());
                // A file whose parse returns null adds no range; the max level is passed before
                // the min level.
                if (loadStyle != null)
                    mRangeGridRender.addRange(styleFileInfo.maxLevel, styleFileInfo.minLevel, loadStyle);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        mHashMap.clear();
    }

    /**
     * Style file names are relative to the texture root, and each file's images live in a folder
     * named after that file.
     */
    private SparseArray<PageState> loadStyle(final StyleFileInfo styleFileInfo, final String rootPath) throws IOException {
        String tmpPath = rootPath + File.separator + styleFileInfo.fileJson;
        final String s = readFileJson(tmpPath);
        return GridStyleIO.getIntance().textureStyleFromJson(JSONObject.parseObject(s), createFileJsonHandle(tmpPath));
    }

    /**
     * Returns the file contents as a string, sizing the buffer from available(). A missing file
     * throws IOException to the caller.
     */
    private String readFileJson(final String tmpPath) throws IOException {
        final FileInputStream fileInputStream = new FileInputStream(tmpPath);
        final int len = fileInputStream.available();
        final byte[] flats = new byte[len];
        fileInputStream.read(flats);
        fileInputStream.close();
        final String s = new String(flats);
        return s;
    }

    /**
     * Returns the one instance filled during construction, so texture ranges reflect the files as
     * they were when the manager was built.
     */
    public RangedGridStyle getGridTextureStyle() {
        return mRangeGridRender;
    }

    public ColoredStyle getLineStyle(String lineStyleName) {
        // Line styles are read from linestyle.json in the pointstyle folder, not the gridlayer
        // folder.
        return getLineStyle("linestyle.json", lineStyleName);
    }

    /**
     * Reads and parses the whole file again on each call. A missing file or style name returns
     * null.
     */
    public ColoredStyle getLineStyle(String jsonFilename, String lineStyleName) {
        ColoredStyle style = null;
        try {
            String filepath = getPointStyleRootPath() + File.separator + jsonFilename;
            String json = readFileJson(filepath);
            final JSONObject parseObject = JSON.parseObject(json);
            final JSONObject styleInfo = parseObject.getJSONObject(lineStyleName);
            if (styleInfo != null) {
                style = LineStyleIo.getIntance().lineStyleFromJson(styleInfo, createFileJsonHandle(filepath));
            }
        } catch (IOException e) {
            //do nothing
        }

        return style;
    }

    public ShapeStyle getPointStyle(String pointStyleName) {
        return getPointStyle("pointstyle.json", pointStyleName);
    }

    /**
     * The named entry must also hold one of the point keys that pointStyleFromJson recognises;
     * otherwise the result is null.
     */
    public ShapeStyle getPointStyle(String jsonFilename, String pointStyleName) {
        ShapeStyle style = null;
        try {
            String filepath = getPointStyleRootPath() + File.separator + jsonFilename;
            String json = readFileJson(filepath);
            final JSONObject parseObject = JSON.parseObject(json);
            final JSONObject styleInfo = parseObject.getJSONObject(pointStyleName);
            if (styleInfo != null) {
                style = PointStyleIO.getIntance().pointStyleFromJson(styleInfo, createFileJsonHandle(filepath));
            }
        } catch (IOException e) {
            //do nothing
        }

        return style;
    }

    public LevelSelector loadClusterRender() {

        // Uses the entry named default in gridlayer/clusterlayer.json.
        return loadClusterRender("clusterlayer.json", "default");
    }

    /**
     * 主要作为聚类处理，但直接在此读取
     */
    public LevelSelector loadClusterRender(String styleName) {

        return loadClusterRender("clusterlayer.json", styleName);
    }

    /**
     * Cluster files live in the gridlayer folder, and failures give null as with the other
     * getters.
     */
    protected LevelSelector loadClusterRender(String fileName, String styleName) {
        LevelSelector levelGridSelector = null;
        try {
            String filepath = getGridLayerRootPath() + File.separator + fileName;
            String json = readFileJson(filepath);
            final JSONObject parseObject = JSON.parseObject(json);
            final JSONObject styleInfo = parseObject.getJSONObject(styleName);
            if (styleInfo != null) {
                levelGridSelector = ClusterStyleIO.clusterStyleFromJson(styleInfo, createFileJsonHandle(filepath));
            }
        } catch (IOException e) {
            //do nothing
        }
        return levelGridSelector;
    }

    public StyleLookup loadGridRender() {
        return loadGridRenderByFile("gridlayer.json");
    }

    /**
     * 格栅样式
     */
    protected StyleLookup loadGridRenderByFile(String fileName) {
        // Unlike the other loaders, a read failure still returns a lookup built from an empty tile
        // set, so callers never get null.
        StyleLookup gridRender;
        try {
            String filepath = getGridLayerRootPath() + File.separator + fileName;
            String json = readFileJson(filepath);
            SparseArray<Tile> tiles = GridFillStyleIO.gridFillStylesFromJson(json, createFileJsonHandle(filepath));
            gridRender = new SparseStyleLookup(tiles);
        } catch (IOException e) {
            gridRender = new SparseStyleLookup(new SparseArray<Tile>());
        }

        return gridRender;
    }
}
