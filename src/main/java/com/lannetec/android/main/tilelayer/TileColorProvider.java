/*
 * Chooses a tile's fill color. A non-zero incoming color wins. Next comes the module's tileColors
 * entry, then fixed rules on remainders of the tile id. Zero comes back when none apply.
 */
package com.lannetec.android.main.tilelayer;

import com.android.igetu.tile.source.ColorProvider;

class TileColorProvider implements ColorProvider {
    final TileLayerModule owner;

    TileColorProvider(TileLayerModule _module) {
        this.owner = _module;
    }

    public int colorOf(long tileId, int color) {
        // Zero means no color has been chosen yet, both for the argument and for getTileColor's
        // result.
        if (color != 0) {
            return color;
        }
        color = this.owner.getTileColor(tileId);
        if (color != 0) {
            return color;
        }
        // The rules are checked in order and the first match wins. Id 452 gives 452 % 301 = 151
        // and gets this color before any % 51 test. Id 252 gives 252 % 51 = 48, so it fails the
        // next three tests and matches 252 % 201 = 51.
        if (tileId % 301 == 151) {
            return 0xff3c6488;
        }
        // For negative ids Java's remainder is zero or negative, so among these cases only 0 can
        // match.
        switch ((int) (tileId % 51)) {
            case 0:
            case 23:
            case 38:
            case 46:
            case 30:
                return 0xffba0000;
        }
        switch ((int) (tileId % 51)) {
            case 2:
            case 9:
            case 14:
                return 0xff3c6457;
        }
        switch ((int) (tileId % 51)) {
            case 5:
            case 17:
                return 0xff3c6458;
        }
        if (tileId % 201 == 51) {
            return 0xff4a0000;
        }
        // Here color is still the 0 returned by getTileColor, meaning no color.
        return color;
    }
}
