/*
 * Maps each long grid id to the GridValueTable decoded for that grid.
 */
package com.lannetec.igetuandroidc.location.net.decoder;

import java.util.HashMap;

/**
 * 充当一个数据映射表
 */
public class GridTableMap extends HashMap<Long,GridValueTable> {

	public GridTableMap() {
		super();
	}

}
