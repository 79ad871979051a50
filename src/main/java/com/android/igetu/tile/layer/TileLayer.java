/*
 * Holds one layer's mesh sets and textures, which TileLayerLoader sets after construction. The
 * identifier is set only in the constructor, and dispose, called by TileCache on removal, has an
 * empty body.
 */
package com.android.igetu.tile.layer;

import java.util.List;

public class TileLayer
{
	private List<TileMatrixSet> matrixSets;
	private List<TileTexture> images;
	private String identifier;
	
	public TileLayer(String id)
	{
		identifier = id;
	}
	
	public void dispose()
	{
	}

	public List<TileMatrixSet> getMatrixSets()
	{
		return matrixSets;
	}

	public void setMatrixSets(List<TileMatrixSet> tileMatrixSets)
	{
		matrixSets = tileMatrixSets;
	}

	public List<TileTexture> getImages()
	{
		return images;
	}

	public void setImages(List<TileTexture> images)
	{
		this.images = images;
	}
}
