/*
 * Parses the binary reply for a NetTextureLayer: after a leading short it reads records of a long
 * tile key, an int byte length and that many image bytes, then decodes each new tile and publishes
 * it. Parsing stops at the end key, at a length outside the remaining bytes, or silently on an
 * IOException.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.json.JSONObject;

import com.lannetec.igetuandroidc.location.net.NetListener;

class TextureCallback implements NetListener {
    final NetTextureLayer owner;
    TextureCallback(NetTextureLayer owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(String requestTag, JSONObject json, byte[] bytes) {
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            data.readShort();

            while (true) {
                //  read tile
                long tile = data.readLong();
                // -1 or 0 = end
                if (tile == -1 || tile == 0) {
                    break;
                }
                int pos = data.readInt();
                if (pos < 0 || pos > data.available()) {
                    break;
                }
                // Tiles already in decodedTiles are skipped without decoding; only successfully
                // decoded tiles are recorded, so a failed decode can be retried on a later reply.
                if (this.owner.decodedTiles.get(tile) != null) {
                    data.skipBytes(pos);
                    continue;
                }
                byte[] texture = new byte[pos];
                data.read(texture);

                // 加载完成，解二进制流到图片
                Bitmap bitmap = this.owner.decodeBitmap(texture);

                if (bitmap != null) {
                    // 记录已解码的瓦片
                    this.owner.decodedTiles.put(tile, tile);
                    // 发送到渲染线程
                    this.owner.publishTile(tile, bitmap);
                }
            }

        } catch (IOException ioex) {
        }
    }
}
