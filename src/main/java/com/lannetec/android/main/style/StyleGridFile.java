/*
 * Root of texturelayer.json: its list of style files and a texture type.
 */
package com.lannetec.android.main.style;

import com.alibaba.fastjson.annotation.JSONField;

class StyleGridFile{
    @JSONField(name = "styleFile")
    public StyleFileInfo [] styleFile;
    @JSONField(name = "textureType")
    public String textureType;
}
