/*
 * Fetches a road route between two points from a remote map query service on its own thread and
 * passes the resulting point list to RouteLookup.deliverResult. run posts the origin and
 * destination as a form field and parses the XML reply. It turns the text of each streetLatLon
 * element into coordinates placed between the source and destination points. Any failure,
 * including a response code of 300 or more or an unparsable reply, falls back to a two-point
 * straight line, so the callback is still reached.
 */
package com.lannetec.cache;

import android.os.Handler;

import com.vividsolutions.jts.geom.Coordinate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class RouteFetchTask implements Runnable {

    /**
     * The endpoints are the tile centres computed by RouteLookup; startGrid and endGrid are only
     * passed on as the cache key.
     */
    private final Coordinate srcPoint;
    private final Coordinate desPoint;
    private final Handler.Callback callback;
    private final long startGrid;
    private final long endGrid;
    /**
     * The last "x,y" text accepted. It persists across parseStreetCoords calls within one run, so
     * a pair that ends one streetLatLon and starts the next is added only once.
     */
    private String lastSegment = "";

    RouteFetchTask(Coordinate srcPoint, Coordinate desPoint, Handler.Callback callback, long startGrid, long endGrid) {
        this.srcPoint = srcPoint;
        this.desPoint = desPoint;
        this.callback = callback;
        this.startGrid = startGrid;
        this.endGrid = endGrid;
    }

    /**
     * Splits the text on ";" into "x,y" pairs and skips a pair identical to the one just accepted,
     * so "1,2;1,2;3,4" adds (1,2) and (3,4). Values pass through float before widening into
     * Coordinate. A malformed pair throws, which run turns into the straight-line fallback.
     */
    private void parseStreetCoords(List<Coordinate> lineCoords, String texts) {
        String[] stArr = texts.split(";");
        for (int j = 0; j < stArr.length; j++) {
            if (lastSegment.equals("")) {
                lastSegment = stArr[j];
            } else {
                if (lastSegment.equals(stArr[j]))
                    continue;
                else
                    lastSegment = stArr[j];
            }
            String[] snTemp = stArr[j].split(",");
            Coordinate point = new Coordinate(Float.parseFloat(snTemp[0]), Float.parseFloat(snTemp[1]));
            lineCoords.add(point);
        }
    }

    @Override
    public void run() {
        try {
            // The body carries origin and destination as x,y text taken straight from the two
            // points, with no via points.
            String param = "postStr={'orig':'" + srcPoint.x + "," + srcPoint.y + "','dest':'" + desPoint.x + "," + desPoint.y + "','style':'0','mid':''}" + "&type=search";
            URL url = new URL("http://map.tianditu.com/query.shtml");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(param.length()));
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader reader = null;
            OutputStream outStream = null;
            OutputStreamWriter outStreamWriter = null;
            try {
                outStream = conn.getOutputStream();
                outStreamWriter = new OutputStreamWriter(outStream);
                outStreamWriter.write(param.toString());
                outStreamWriter.flush();
                // Any response code of 300 or above is treated as failure and reaches the fallback
                // in the outer catch.
                if (conn.getResponseCode() >= 300) {
                    throw new IOException("HTTP Request is not success, Response code is " + conn.getResponseCode());
                }
                inputStream = conn.getInputStream();
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // 不加载外部实体，解析器不支持时忽略
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(inputStream);

                    // Every streetLatLon in document order contributes points, provided its parent
                    // node is an element.
                    NodeList names = doc.getElementsByTagName("streetLatLon");
                    List<Coordinate> lineCoords = new ArrayList<>();
                    // With the source point first and the destination added last, the list always
                    // has at least two points, so deliverResult caches it.
                    lineCoords.add(srcPoint);
                    for (int i = 0; i < names.getLength(); i++) {
                        Node staNode = names.item(i);
                        Node parStaNode = staNode.getParentNode();
                        if (parStaNode instanceof Element) {
                            Element elmt = (Element) parStaNode;
                            parseStreetCoords(lineCoords, staNode.getTextContent());
                        }
                    }
                    lineCoords.add(desPoint);
                    RouteLookup.deliverResult(callback, startGrid, endGrid, lineCoords);
                } catch (ParserConfigurationException e1) {
                    throw e1;
                } catch (SAXException e) {
                    throw e;
                }
            } finally {
                // Streams are closed here whether parsing succeeds or throws, before the outer
                // catch sends any fallback.
                if (outStreamWriter != null)
                    outStreamWriter.close();
                if (outStream != null)
                    outStream.close();
                if (reader != null)
                    reader.close();
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (inputStream != null)
                    inputStream.close();
            }
        } catch (Exception ex) {
            // The fallback line is delivered through the same path, so it is also cached under
            // this grid pair.
            List<Coordinate> line = new ArrayList<>();
            line.add(srcPoint);
            line.add(desPoint);
            RouteLookup.deliverResult(callback, startGrid, endGrid, line);
            ex.printStackTrace();
        }
    }
}
