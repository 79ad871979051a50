package com.android.igetu.tile.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.igetu.core.opengl.GlUtil;
import com.android.resource.data.style.model.rule.LayerRule;
import com.android.a.b.a.b.a.StyleGroup;
import com.android.a.b.a.b.a.StyleRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a parsed StyleGroup into a TileLayer with one matrix set per layer entry and one texture
 * per rule, in source order.
 */
public class TileLayerLoader
{
	private static TileLayerLoader instance;

	/**
	 * Created lazily on first use and then reused.
	 */
	public static TileLayerLoader getInstance()
	{
		if(instance == null)
			instance = new TileLayerLoader();
		return instance;
	}

	private void populate(StyleGroup styleFile, TileLayer tileLayer)
	{
		List<TileMatrixSet> matrixSetList = readTileMatrixSets(styleFile);
		List<TileTexture> imageList = readImages(styleFile);
		
		tileLayer.setMatrixSets(matrixSetList);
		tileLayer.setImages(imageList);
	}
	
	private List<TileMatrixSet> readTileMatrixSets(StyleGroup styleFile)
	{
		List<TileMatrixSet> matrixSetList = new ArrayList<TileMatrixSet>();
		for(int i = 0; i < styleFile.layers.size; i++)
		{
			TileMatrixSet matrixSet = readTileMatrix(styleFile.layers.get(i));
			matrixSetList.add(matrixSet);
		}
		return matrixSetList;
	}
	
	private List<TileTexture> readImages(StyleGroup styleFile)
	{
		List<TileTexture> imageList = new ArrayList<TileTexture>();
		for(int i = 0; i < styleFile.rules.size; i++)
		{
			TileTexture imageLayer = readImageLayer(styleFile.rules.get(i));
			imageList.add(imageLayer);
		}
		return imageList;
	}
	
	/**
	 * A rule with features becomes a bitmap texture from the first feature's source. Otherwise the
	 * stroke colour wins over the fill colour, and with neither the colour is -1.
	 */
	protected TileTexture readImageLayer(StyleRule layerRule)
	{
		String identifier = layerRule.name;
		TileTexture imageLayer = null;
		if(layerRule.features != null)
		{
			Bitmap bitmap = BitmapFactory.decodeStream(layerRule.features.get(0).source.openStream());
			imageLayer = new TileTexture(identifier, bitmap, bitmap.getWidth(), bitmap.getHeight());
		}
		else
		{
			if(layerRule.strokePaint != null)
			{
				int color = layerRule.strokePaint.getColor();
				imageLayer = new TileTexture(identifier, color);
			}
			else if(layerRule.fillPaint != null)
			{
				int color = layerRule.fillPaint.getColor();
				imageLayer = new TileTexture(identifier, color);
			}
			else
			{
				imageLayer = new TileTexture(identifier, -1);
			}
		}
		return imageLayer;
	}

	protected TileMatrixSet readTileMatrix(LayerRule layerRule)
	{
	    TileMatrixSet matrixSet = new TileMatrixSet();
		matrixSet.setIdentifier(layerRule.id);
		matrixSet.setBuffer(GlUtil.toBuffer(layerRule.coordinates));
		matrixSet.setBuffer(GlUtil.toBuffer(layerRule.grids[0].rows));
		// Width is the first grid's column count and height is its number of row entries; later
		// grids are not read.
		matrixSet.setWidth(layerRule.grids[0].columnCount);
		matrixSet.setHeight(layerRule.grids[0].rows.length);
		matrixSet.setLevels(layerRule.levels);
		return matrixSet;
	}
	
	/**
	 * The layer takes the group's name as its identifier.
	 */
	public TileLayer load(StyleGroup layerFile)
	{
		TileLayer tileLayer = new TileLayer(layerFile.name);
		populate(layerFile, tileLayer);
		return tileLayer;
	}
}
