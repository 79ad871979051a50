/*
 * Turns a parsed StyleGroup into a TileLayer. Each entry in layers becomes a TileMatrixSet holding
 * GL vertex and index buffers, and each entry in rules becomes a TileTexture backed either by a
 * decoded bitmap or by a single colour. The loader is a singleton created lazily on the first
 * getInstance call.
 */
package com.android.igetu.tile.layer;

import android.graphics.Bitmap;

import com.android.igetu.core.drawing.builder.FeatureBuilderBase;
import com.android.igetu.core.opengl.GlUtil;
import com.android.a.b.a.b.a.Layer;
import com.android.a.b.a.b.a.StyleGroup;
import com.android.a.b.a.b.a.StyleRule;

import java.util.ArrayList;
import java.util.List;

public class TileLayerLoader
{
	private static TileLayerLoader instance;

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
		// One matrix set is built per layer entry, and the list keeps the source order.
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
	 * The source is chosen in this order: features first, decoding the bitmap from the first
	 * feature's resource and using its pixel size; then the stroke colour, then the fill colour,
	 * and otherwise -1.
	 */
	protected TileTexture readImageLayer(StyleRule layerRule)
	{
		String identifier = layerRule.name;
		TileTexture imageLayer = null;
		if(layerRule.features != null)
		{
			Bitmap bitmap = FeatureBuilderBase.decode(layerRule.features.get(0).resource);
			imageLayer = new TileTexture(identifier, bitmap, bitmap.getWidth(), bitmap.getHeight());
		}
		else
		{
			// Stroke is checked before fill, so a rule that has both gets its stroke colour.
			if(layerRule.strokePaint != null)
			{
				int color = layerRule.strokePaint.toIntBits();
				imageLayer = new TileTexture(identifier, color);
			}
			else if(layerRule.fillPaint != null)
			{
				int color = layerRule.fillPaint.toIntBits();
				imageLayer = new TileTexture(identifier, color);
			}
			else
			{
				imageLayer = new TileTexture(identifier, -1);
			}
		}
		return imageLayer;
	}

	/**
	 * Vertices and indices are copied into GL buffers through GlUtil, and only parts[0] supplies
	 * the index data.
	 */
	protected TileMatrixSet readTileMatrix(Layer layerRule)
	{
	    TileMatrixSet matrixSet = new TileMatrixSet();
		matrixSet.setIdentifier(layerRule.name);
		matrixSet.setVertexBuffer(GlUtil.toFloatBuffer(layerRule.vertices));
		matrixSet.setIndexBuffer(GlUtil.toShortBuffer(layerRule.parts[0].indices));
		// Width is the first part's count (the primitive type MeshLayer draws with) and height is
		// its number of indices; later parts are not read.
		matrixSet.setWidth(layerRule.parts[0].count);
		matrixSet.setHeight(layerRule.parts[0].indices.length);
		// The layer's vertex attributes are stored as the set's levels.
		matrixSet.setLevels(layerRule.attributes);
		return matrixSet;
	}
	
	/**
	 * The new layer takes its identifier from the style group's name.
	 */
	public TileLayer load(StyleGroup layerFile)
	{
		TileLayer tileLayer = new TileLayer(layerFile.name);
		populate(layerFile, tileLayer);
		return tileLayer;
	}
}
