package com.android.igetu.tile.layer;

import com.android.igetu.core.mesh.MeshData;
import com.android.graphics.VertexAttribute;

/**
 * Mesh data with grid width (columns), height (rows) and per-level vertex attributes.
 */
public class TileMatrixSet extends MeshData
{
    private String identifier;
    private int width;
	private int height;
    private VertexAttribute[] levels;
	
	public int getHeight()
	{
		return height;
	}
	
    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }
    
    public void setLevels(VertexAttribute[] levels)
    {
        this.levels = levels;
    }
	
	public void setHeight(int height)
	{
		this.height = height;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}
}
