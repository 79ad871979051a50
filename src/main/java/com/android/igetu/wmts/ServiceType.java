/*
 * WMTS request styles, each with a numeric code and a label. TileUrlBuilder builds URLs only for
 * KVP and REST.
 */
package com.android.igetu.wmts;

public enum ServiceType
{
    KVP(0, "KVP"), REST(1, "RESTful"), UNKNOWN(-1, "unknown");

    int code;
    String label;

    ServiceType(int code, String label)
    {
        this.code = code;
        this.label = label;
    }
}
