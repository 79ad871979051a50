/*
 * Names one texture style file and the zoom level range it serves.
 */
package com.lannetec.android.main.style;

import com.alibaba.fastjson.annotation.JSONField;

class StyleFileInfo{
    @JSONField(name = "file")
    public String fileJson;
    @JSONField(name = "maxLevel")
    public float maxLevel;
    @JSONField(name = "minLevel")
    public float minLevel;
}
