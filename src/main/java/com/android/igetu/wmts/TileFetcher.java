/*
 * Downloads the raw bytes of one WMTS tile. The URL comes from a TileUrlBuilder that is seeded
 * from the capabilities URL and can be overridden with configure. It returns null when no URL can
 * be built or when every attempt fails.
 */
package com.android.igetu.wmts;

import android.util.Log;

import com.android.igetu.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class TileFetcher
{
    private TileUrlBuilder urlBuilder;

    public TileFetcher(String capabilities)
    {
        urlBuilder = new TileUrlBuilder(capabilities);
    }

    /**
     * Each of the five values replaces the builder's current one, including any value parsed from
     * the capabilities URL.
     */
    public void configure(String layer, String style, String tileMatrixSetId, String format, ServiceType type)
    {
        urlBuilder.setLayer(layer);
        urlBuilder.setStyle(style);
        urlBuilder.setTileMatrixSet(tileMatrixSetId);
        urlBuilder.setFormat(format);
        urlBuilder.setType(type);
    }

    public byte[] fetchTile(int tileRow, int tileCol, int zoom)
    {
        byte[] tileData = null;
        // The builder takes the column before the row, which is the reverse of this method's
        // parameters.
        String tileUrl = urlBuilder.buildUrl(tileCol, tileRow, zoom);
        if(tileUrl != null)
        {
            Log.d("wmturl", tileUrl + "");
            int retry = 0;
            // retry goes 0, 1, 2 with a <= test, so there are at most three attempts.
            int maxRetries = 2;
            boolean isLoaded = false;
            BufferedInputStream input = null;
            OutputStream output = null;
            // retry until the tile was read or the attempts are used up
            while(retry <= maxRetries && !isLoaded)
            {
                // An exception ends the current attempt without logging, and the loop tries again
                // until the attempts run out.
                try
                {
                    input = new BufferedInputStream(IoUtils.openUrl(tileUrl), 8 * 1024);
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    output = new BufferedOutputStream(byteOutput, 8 * 1024);
                    IoUtils.copy(input, output);
                    output.flush();
                    tileData = byteOutput.toByteArray();
                    isLoaded = true;
                }
                catch(Exception e)
                {
                }
                finally
                {
                    // The streams are closed after every attempt, and the attempt is counted
                    // whether it succeeded or failed.
                    IoUtils.closeQuietly(input);
                    IoUtils.closeQuietly(output);
                    retry++;
                }
            }

        }
        return tileData;
    }

}
