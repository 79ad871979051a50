package com.android.igetu.tile.layer;

import com.android.igetu.core.scene.MeshBuffers;
import com.android.graphics.VertexAttribute;

/**
 * Mesh data of one model part: width is the GL primitive type and height the index count that
 * MeshLayer draws with, plus the part's vertex attributes (levels).
 */
public class TileMatrixSet extends MeshBuffers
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
