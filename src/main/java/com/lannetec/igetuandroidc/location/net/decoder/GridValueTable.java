/*
 * Decodes a flat byte array of six-byte records into a Hashtable whose key packs two unsigned
 * bytes and whose value is the big-endian int that follows them.
 */
package com.lannetec.igetuandroidc.location.net.decoder;

import java.util.Hashtable;

public class GridValueTable {
    Hashtable<Integer, Integer> table = new Hashtable();
    
    /**
     * Builds the int from four bytes starting at index, most significant first; for example, bytes
     * 00 00 01 02 give 258.
     */
    public static int readIntAt(byte bytes[],int index)
   	 {
   	    int ret = 0;
   	    ret |= (bytes[index] & 0xFF) << 24;
   	    ret |= (bytes[index + 1] & 0xFF) << 16;
   	    ret |= (bytes[index + 2] & 0xFF) << 8;
   	    ret |= bytes[index + 3] & 0xFF;
   	    return ret;
   	}    	
    //每条记录6字节：[x:8位,y:8位,值:int]，键为 (x<<8)|y
    public static GridValueTable parseTable(byte[] data){
    	GridValueTable table=new GridValueTable();
    	// The data length must be a multiple of six, because a shorter trailing record reads past
    	// the array end and throws ArrayIndexOutOfBoundsException.
    	for(int  i=0; i<data.length; i=i+6){
    		int x=data[i] & 0xff;
    		int y=data[i+1] & 0xff;
    		table.putEntry(x, y, readIntAt(data, i+2));
    	}
    	return table;
    }

	public Hashtable<Integer, Integer> getTable() {
		return table;
	}
	
	public void putEntry(int x,int y,int speed) {
		// For x=3 and y=5 the key is (3<<8)|5 = 773, and a repeated pair overwrites the earlier
		// value.
		table.put(y | (x << 8), speed);
				
	}



	
}
