/*
 * Supplies a color when the given code is 0, and otherwise returns the code unchanged.
 */
package com.android.igetu.tile.source;

/**
 * Default color provider.
 */
class DefaultColorProvider implements ColorProvider {

    @Override
    public int colorOf(long tileKey, int colorInServer) {
        // For code 0, the tile key's remainders are tried in order: mod 301, then mod 51 three
        // times, then mod 201. The first match sets a fixed color. For example, key 102 misses the
        // mod 301 test (102), but 102 % 51 = 0 gives 0xffba0000. If nothing matches, the result
        // stays 0.
        if (colorInServer == 0) {
            if (tileKey % 301 == 151) {
                colorInServer = 0xff3c6488;
            } else {
                long key = (tileKey) % 51;
                if (key == 0 || key == 23 || key == 38 || key == 46 || key == 30) {
                    colorInServer = 0xffba0000;
                } else {
                    key = (tileKey) % 51;
                    if (key == 2 || key == 9 || key == 14) {
                        colorInServer = 0xff3c6457;
                    } else {
                        key = (tileKey) % 51;
                        if (key == 5 || key == 17) {
                            colorInServer = 0xff3c6458;
                        } else {
                            if ((tileKey) % 201 == 51) {
                                colorInServer = 0xff4a0000;
                            }
                        }
                    }
                }
            }
        }
        return colorInServer;
    }
}
