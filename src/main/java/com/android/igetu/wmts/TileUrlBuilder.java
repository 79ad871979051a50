/*
 * Builds WMTS GetTile URLs. The constructor keeps the scheme, authority and path of the given URL
 * as the base, and takes its defaults from that URL's LAYER, TILEMATRIXSET, STYLE and FORMAT query
 * parameters. buildUrl then adds the tile address either as KVP query parameters or as REST path
 * segments, and tileMatrices can map a zoom level to a matrix identifier.
 */
package com.android.igetu.wmts;

import android.net.Uri;

public class TileUrlBuilder
{
    /**
     * When this is null the zoom number itself is sent as the tile matrix; otherwise the entry is
     * taken by zoom index.
     */
    public String[] tileMatrices;
    private String baseUrl;
    private String format = "tiles";
    private String layer;
    private String style = "default";
    private String tileMatrixSet;
    private ServiceType type = ServiceType.KVP;
    private String version = "1.0.0";
    /**
     * When false, buildUrl returns null.
     */
    boolean enabled = true;

    public TileUrlBuilder(String baseUrl)
    {
        Uri url = Uri.parse(baseUrl);

        // getQueryParameter matches names exactly, so a lowercase parameter is not found and the
        // field stays null.
        layer = url.getQueryParameter("LAYER");
        tileMatrixSet = url.getQueryParameter("TILEMATRIXSET");

        // Any query string or fragment in the input is dropped; the parameters are added again in
        // buildUrl.
        this.baseUrl = url.getScheme() + "://" + url.getAuthority() + url.getPath();

        String styleParam = url.getQueryParameter("STYLE");
        if(styleParam != null)
        {
            style = styleParam;
        }

        String formatParam = url.getQueryParameter("FORMAT");
        if(formatParam != null)
        {
            format = formatParam;
        }

        // The type is always KVP after construction, whatever the input URL looks like.
        type = ServiceType.KVP;
    }

    public String buildUrl(int tileCol, int tileRow, int zoom)
    {
        String tileUrl = null;
        if(enabled)
        {
            Uri.Builder url = Uri.parse(baseUrl).buildUpon();
            switch(type)
            {
                case KVP:
                    url.appendQueryParameter("SERVICE", "WMTS");
                    url.appendQueryParameter("REQUEST", "GetTile");
                    url.appendQueryParameter("VERSION", "1.0.0");
                    url.appendQueryParameter("LAYER", layer);
                    url.appendQueryParameter("TILEMATRIXSET", tileMatrixSet);
                    url.appendQueryParameter("STYLE", style);
                    // A zoom at or past the array length, or a null entry, gives an empty
                    // TILEMATRIX. A negative zoom passes the length test, and the array index then
                    // throws.
                    if(tileMatrices == null)
                    {
                        url.appendQueryParameter("TILEMATRIX", String.valueOf(zoom));
                    }
                    else
                    {
                        String tileMatrix = "";
                        if(tileMatrices.length > zoom)
                        {
                            tileMatrix = tileMatrices[zoom];
                        }
                        url.appendQueryParameter("TILEMATRIX", (tileMatrix == null) ? "" : tileMatrix);
                    }
                    url.appendQueryParameter("TILEROW", Integer.toString(tileRow));
                    url.appendQueryParameter("TILECOL", Integer.toString(tileCol));
                    url.appendQueryParameter("FORMAT", format);
                    tileUrl = url.toString();
                    break;
                // The format itself is rewritten the first time, for example "image/png" becomes
                // ".png", and later calls leave it as is. Row 3, column 7 then ends the path with
                // "/3/7.png".
                case REST:
                    if(format.indexOf("image/") != -1)
                    {
                        format = format.replace("image/", ".");
                    }
                    url.appendPath(layer);
                    url.appendPath(style);
                    url.appendPath(tileMatrixSet);
                    if(tileMatrices == null)
                    {
                        url.appendPath(String.valueOf(zoom));
                    }
                    else
                    {
                        String zoomLevel = "";
                        if(tileMatrices.length > zoom)
                        {
                            zoomLevel = tileMatrices[zoom];
                        }
                        url.appendPath((zoomLevel == null) ? "" : zoomLevel);
                    }
                    url.appendPath(Integer.toString(tileRow));
                    url.appendPath(tileCol + format);
                    tileUrl = url.toString();
                    break;
                // UNKNOWN falls through, so the result is null.
                default:
                    break;
            }
        }
        return tileUrl;
    }

    /**
     * These setters are protected so that TileFetcher, in the same package, can override the
     * values parsed in the constructor.
     */
    protected void setType(ServiceType type)
    {
        this.type = type;
    }

    protected void setLayer(String layer)
    {
        this.layer = layer;
    }

    protected void setTileMatrixSet(String tileMatrixSet)
    {
        this.tileMatrixSet = tileMatrixSet;
    }

    protected void setStyle(String style)
    {
        this.style = style;
    }

    protected void setFormat(String format)
    {
        this.format = format;
    }

}
