/*
 * Turns JTS lines, points and polygons, or packed byte coordinate arrays, into markers, meshes and
 * animated entities for drawing. Line and polygon coordinates are projected with
 * TileFactory.project using this builder's resolution and viewport, then fed into one of the
 * buffer fields, which is reset, filled, built and read back into the result. Point builders
 * instead pass the raw geometry x and y straight to the entity. Textures are looked up in a
 * ReleasingLruCache by a string key, and they are decoded or rendered only on a miss, then stored
 * under that same key.
 */
package com.android.igetu.core.drawing.builder;

import android.graphics.Bitmap;

import com.android.igetu.util.DebugLog;
import com.android.igetu.core.ImageUtils;
import com.android.igetu.core.marker.Marker;
import com.android.igetu.core.bitmap.DashBitmapFactory;
import com.android.igetu.core.bitmap.HatchBitmapFactory;
import com.android.igetu.core.bitmap.TextBitmapFactory;
import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.cache.SizedCacheItem;
import com.android.igetu.core.cache.TileItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.e.texture.BitmapSprite;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.scene.GridMesh;
import com.android.igetu.core.scene.ColoredMesh;
import com.android.igetu.core.scene.TimedMesh;
import com.android.igetu.core.g.animation.PointEntity;
import com.android.igetu.core.g.animation.ScaledEntity;
import com.android.igetu.core.g.animation.SimpleEntity;
import com.android.igetu.core.g.shape.VertexEntity;
import com.android.igetu.core.geometry.Polyline;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.h.pattern.ColorPattern;
import com.android.igetu.core.h.pattern.PatternType;
import com.android.igetu.core.h.pattern.SolidPattern;
import com.android.igetu.core.mesh.AbstractMesh;
import com.android.igetu.core.mesh.ArrowStripBuilder;
import com.android.igetu.core.mesh.CurvedRibbon;
import com.android.igetu.core.mesh.LineRibbon;
import com.android.igetu.core.mesh.MeshBuffer;
import com.android.igetu.core.mesh.ThickStripBuilder;
import com.android.igetu.core.mesh.TrailBuilder;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.BorderedShapeStyle;
import com.android.igetu.core.style.CrossFillStyle;
import com.android.igetu.core.style.ImageStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.LineType;
import com.android.igetu.core.style.MarkerStyle;
import com.android.igetu.core.style.RenderStyle;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.style.SplineStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.igetu.core.style.ViewTextStyle;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The class for building geometry from a style
 */
public class FeatureBuilder extends FeatureBuilderBase {

	/**
	 * These five buffers are reused by every call. strokeBuffer serves buildLineSymbol and
	 * non-solid buildPatternLine, and outlineBuffer serves solid buildPatternLine. fillBuffer and
	 * lineBuffer serve solid and non-solid buildPatternLineFromBytes, and polygonBuffer serves
	 * both polygon builders. Each use resets the buffer or uploads new data, replacing what the
	 * last call left.
	 */
	private LineRibbon lineBuffer = new LineRibbon();
	private ThickStripBuilder fillBuffer = new ThickStripBuilder();
	private CurvedRibbon strokeBuffer = new CurvedRibbon();
	private ArrowStripBuilder outlineBuffer = new ArrowStripBuilder();
	private MeshBuffer polygonBuffer = new MeshBuffer();
	
	/**
	 * Divides the metre-based line thickness and is passed to every projection.
	 */
	private double resolution;
	/**
	 * Passed to every projection; its Y is also the latitude used for the thickness of
	 * byte-encoded lines.
	 */
	private Vec2 viewport;

	public FeatureBuilder(Vec2 viewport, double resolution) {
		this.viewport = viewport;
		this.resolution = resolution;
	}

	/**
	 * Builds a marker from the projected line. For a visible style the width is the thickness
	 * computed below; otherwise it is the raw style scale. setPoints must come before build.
	 */
	public Marker buildLine(LineString geometry, BorderedShapeStyle style){
		// line thickness scaled at the first point's y, divided by the resolution
		float thickness = (float) (ImageUtils.metersToDegrees(style.getScale(), geometry.getCoordinateN(0).y)/resolution);
		int vLimit = geometry.getNumPoints();
		// Interleaved x,y pairs, so a 3-point line gives a 6-float array [x0,y0,x1,y1,x2,y2].
		float[] cPoly = new float[vLimit*2];
		for (int i = 0;i<vLimit;i++){
			Coordinate coord = geometry.getCoordinateN(i);
			float[] coord0 = TileFactory.project(resolution,coord.x,coord.y,viewport);
			cPoly[i*2] = coord0[0];
			cPoly[i*2+1] = coord0[1];
		}
		Marker line = new Marker(style, style.isVisible()?thickness:style.getScale());
		// The count passed is the number of floats, not the number of points.
		line.setPoints(cPoly, cPoly.length,false);
		line.build();
		return line;
	}
	
	/**
	 * Reads a flat run of values, not x,y pairs, and builds a marker from them. Each value is
	 * either one unsigned byte or a big-endian 16-bit fixed-point number with 8 fractional bits.
	 * The width is chosen as in buildLine.
	 */
	public Marker buildLineFromBytes(byte[] bytes, BorderedShapeStyle style, int bytesPerValue) throws IOException{
		// line thickness scaled at the viewport's y, divided by the resolution
		float thickness = (float) (ImageUtils.metersToDegrees(style.getScale(), viewport.getY())/resolution);
		// Integer division drops any trailing bytes that do not fill a whole value, e.g. 7 bytes
		// at 2 per value gives 3 values.
		int vLimit = bytes.length/bytesPerValue;
		float[] cPoly = new float[vLimit];
		StringBuffer temp = new StringBuffer();
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes));
		for (int i = 0;i<vLimit;i++){
			if (bytesPerValue==1){
				// ByteArrayInputStream returns each byte as 0 to 255.
				cPoly[i] = stream.read();
			} else {
				// The mask undoes sign extension from readShort. Bytes 0x80,0x00 read as -32768,
				// become 32768, and divide to 128.0; bytes 0x01,0x80 give 384/256 = 1.5.
				cPoly[i] = (stream.readShort()&0xFFFF)/256f;
			}
			// a value of 255 is taken as 256
			if (cPoly[i]==255)cPoly[i]++;
			temp.append(cPoly[i]);temp.append(",");
		}
		// Writes the decoded values, comma-joined, under the tag "bucket".
		DebugLog.log("bucket", ""+temp.toString());
		Marker line = new Marker(style, style.isVisible()?thickness:style.getScale());
		line.setPoints(cPoly, cPoly.length,false);
		line.build();
		return line;
	}

	/**
	 * Builds a GridMesh between the first and last point of the line,
	 * textured with the style's source image from the texture cache.
	 */
	public GridMesh buildLabeledLine(LineString geometry,MarkerStyle style, ReleasingLruCache textureCache){
		// The cache key is the resource path alone, so styles sharing a source image share one
		// texture, sized by the bitmap's pixel width and height.
		String hash = ""+style.getSource().getPath();
		CacheItem texItem = (CacheItem) textureCache.get(hash);
		if (texItem==null){
			Bitmap decompressed = decode(style.getSource());
			texItem = new SizedCacheItem(decompressed, hash, decompressed.getWidth(), decompressed.getHeight());
			textureCache.put(hash,texItem);
		}
		// Only the first and last coordinates are used; any points between them do not reach the
		// mesh.
		Coordinate startCoordinate = geometry.getCoordinateN(0);
		Coordinate endCoordinate = geometry.getCoordinateN(geometry.getNumPoints()-1);
		float[] projectedStart = TileFactory.project(resolution,startCoordinate.x,startCoordinate.y,viewport);
		float[] projectedEnd = TileFactory.project(resolution,endCoordinate.x,endCoordinate.y,viewport);
		GridMesh polyline = new GridMesh(projectedStart[0],
				projectedStart[1],
				projectedEnd[0],
				projectedEnd[1],
				texItem, 
				GlUtil.colorToBuffer(style.getColor()));
		// The highlight, fill and outline getters feed the width, alpha and scale curves as
		// written here.
		polyline.setWidthCurve(style.getHighlight());
		polyline.setAlphaCurve(style.getFill());
		polyline.setScaleCurve(style.getOutline());
		polyline.setBaseSize(style.getScale());
		return polyline;
	}
	
	/**
	 * Returns null, building nothing, when the shadow colour is null; that same value becomes the
	 * entity's path track. Sprites are cached per image and per style size, and the polyline keeps
	 * the unprojected coordinates.
	 */
	public PointEntity buildSpriteLine(LineString geometry,LineStyle style, ReleasingLruCache textureCache){
		if (style.getShadowColor()==null)return null;
		BufferedDrawable[] elements = loadSizedBitmaps(style, textureCache, style.getElements());
		Polyline feature = new Polyline(geometry.getCoordinates());
		PointEntity entity = new PointEntity(style, feature, elements);
		applyStyle(entity, style);
		entity.setPathTrack(style.getShadowColor());
		return entity;
	}

	/**
	 * Same steps as buildSpriteLine, taking a SplineStyle.
	 */
	public PointEntity buildMultiSpriteLine(LineString geometry,SplineStyle style, ReleasingLruCache textureCache){
		if (style.getShadowColor()==null)return null;
		BufferedDrawable[] elements = loadSizedBitmaps(style, textureCache, style.getElements());
		Polyline feature = new Polyline(geometry.getCoordinates());
		PointEntity entity = new PointEntity(style, feature, elements);
		applyStyle(entity, style);
		entity.setPathTrack(style.getShadowColor());
		return entity;
	}

	/**
	 * Builds a ribbon mesh along the projected line, textured with the style's element images. The
	 * ribbon is reset with zero texture width and height. The scale and repeat spacing are read
	 * into locals before resetRepeat is called on the style.
	 */
	public ColoredMesh buildLineSymbol(LineString geometry,TiledFillStyle style,ReleasingLruCache texture){
		CacheItem[] mpicks = loadBitmaps(style, texture, style.getElements());
		float swidth = style.getScale();
		float lineWidth = style.getRepeatSpacing();
		style.resetRepeat();
		
		int coordCount = geometry.getNumPoints();
		CurvedRibbon meshBuffer = strokeBuffer;
		meshBuffer.reset(coordCount,0f,0f,false);
		for (int i = 0;i<coordCount;i++){
			Coordinate point = geometry.getCoordinateN(i);
			float[] xy = TileFactory.project(resolution,point,viewport);
			// the ribbons take a height as third value; the line lies on the map
			meshBuffer.addPoint(new float[]{xy[0],xy[1],0f});
		}
		ColoredMesh mesh = 
				new ColoredMesh(style, 
						(style.getRepeatMode()==TiledFillStyle.RepeatMode.TOEDGE), 
						mpicks);
		// build must follow every addPoint and come before any buffer or length is read back.
		meshBuffer.build();
		// styling of line
		mesh.setVertexBuffer(meshBuffer.getVertexBuffer());
		mesh.setIndexBuffer(meshBuffer.getIndexBuffer());
		mesh.setIndexCount(meshBuffer.getIndexCount());
		mesh.setBaseWidth(swidth);
		mesh.setLineWidth(lineWidth);
		// strokeBuffer is the same object as meshBuffer, so this is the arc length of the ribbon
		// just built.
		mesh.setFadeLength(strokeBuffer.getArcLength());
		mesh.setMaterialSelector(style.getFillPattern());
		mesh.setAlphaCurve(style.getMidCap());
		mesh.setOpacityCurve(style.getStartCap());
		mesh.setWidthCurve(style.getEndCap());
		return mesh;
	}
	
	/**
	 * The texture key is only width and height, e.g. "64_32", so all animated points of one size
	 * share a sprite. On a miss the sprite is created with no bitmap. Animation values are set
	 * here directly rather than through applyStyle: the transform comes from getAnimation and the
	 * position is fixed to RenderStyle.DEFAULT_SPAN.
	 */
	public ScaledEntity buildPoint(Point geometry,AnimatedPointStyle style, ReleasingLruCache textureCache){
		String hash = ""+style.getWidth()+"_"+style.getHeight();
		CacheItem texItem = (CacheItem) textureCache.get(hash);
		if (texItem==null){
			texItem = new BitmapSprite(hash, 
					null,
					style.getWidth(), 
					style.getHeight());
			textureCache.put(hash,texItem);
		}
		ScaledEntity point = new ScaledEntity(new Vec2(geometry.getX(),geometry.getY()),style,
				new BufferedDrawable[]{(BufferedDrawable) texItem}
				);
		point.setDelay(style.getOffsetX());
		point.setDuration(style.getOffsetY());
		point.setLooping(style.isFilled());
		point.setVertexBuffer2(GlUtil.colorToBuffer(style.getKind()));
		point.setTransform(style.getAnimation());
		point.setPosition(RenderStyle.DEFAULT_SPAN);
		return point;
	}
	
	/**
	 * Entity at the raw point position, carrying the style's element sprites and animation values
	 * from applyStyle.
	 */
	public ScaledEntity buildSpritePoint(Point geometry,LineStyle style, ReleasingLruCache textureCache){
		BufferedDrawable[] elements = loadSizedBitmaps(style, textureCache, style.getElements());
		ScaledEntity point = new ScaledEntity(new Vec2(geometry.getX(),geometry.getY()),style,elements);
		applyStyle(point, style);
		return point;
	}

	/**
	 * Same as buildSpritePoint, taking a SplineStyle.
	 */
	public ScaledEntity buildMultiSpritePoint(Point geometry,SplineStyle style, ReleasingLruCache textureCache){
		BufferedDrawable[] elements = loadSizedBitmaps(style, textureCache, style.getElements());
		ScaledEntity point = new ScaledEntity(new Vec2(geometry.getX(),geometry.getY()),style,elements);
		applyStyle(point, style);
		return point;
	}
	
	/**
	 * The key joins the style's toString with the image path, and the sprite is sized to the
	 * style's width and height, not the bitmap's. The X and Y offsets become the entity's width
	 * and height, and isFilled sets its visibility.
	 */
	public SimpleEntity buildShapePoint(Point geometry,ImageStyle style, ReleasingLruCache textureCache){
		String icon = style.toString()+"_"+style.getImage().getPath();
		CacheItem texItem = (CacheItem) textureCache.get(icon);
		if (texItem==null){
			Bitmap decompressed = decode(style.getImage());
			float baseWidth = decompressed.getWidth();
			float baseHeight = decompressed.getHeight();
			texItem = new BitmapSprite(icon,
					decompressed, 
					style.getWidth(),
					style.getHeight());  
			textureCache.put(icon,texItem);
		}
		SimpleEntity shapePoint = new SimpleEntity(new Vec2(geometry.getX(),geometry.getY()),style,
				(BufferedDrawable) texItem);
		shapePoint.setWidth(style.getOffsetX());
		shapePoint.setHeight(style.getOffsetY());
		shapePoint.setVisible(style.isFilled());
		return shapePoint;
	}

	public ScaledEntity buildTextPoint(Point geometry,TextStyle style, ReleasingLruCache textureCache){
		// The key covers the style's toString, the text and the text size, so changing either text
		// or size renders a new bitmap.
		String icon = style.toString()+"_txt_"+style.getText()+"_"+style.getTextSize();
		CacheItem texItem = (CacheItem) textureCache.get(icon);
		if (texItem==null){
			// Text is rendered within the style's width and height, but the sprite takes the
			// rendered bitmap's own pixel size.
			Bitmap textImage = 
				TextBitmapFactory.getInstance().
					renderText(style,style.getWidth(),style.getHeight());
			texItem = new BitmapSprite(icon,
					textImage, 
					textImage.getWidth(),
					textImage.getHeight());
			textureCache.put(icon,texItem);
		}
		ScaledEntity point = new ScaledEntity(new Vec2(geometry.getX(),geometry.getY()),style,
				new BufferedDrawable[]{(BufferedDrawable) texItem}
				);
		applyStyle(point, style);
		return point;
	}

	/**
	 * Same as buildTextPoint, except the bitmap comes from renderView of the whole style.
	 */
	public ScaledEntity buildTextPointAlt(Point geometry,ViewTextStyle style, ReleasingLruCache textureCache){
		String icon = style.toString()+"_txt_"+style.getText()+"_"+style.getTextSize();
		CacheItem texItem = (CacheItem) textureCache.get(icon);
		if (texItem==null){
			Bitmap textImage = 
				TextBitmapFactory.getInstance().
				renderView(style);
			texItem = new BitmapSprite(icon,
					textImage, 
					textImage.getWidth(),
					textImage.getHeight());
			textureCache.put(icon,texItem);
		}
		ScaledEntity point = new ScaledEntity(new Vec2(geometry.getX(),geometry.getY()),style,
				new BufferedDrawable[]{(BufferedDrawable) texItem}
				);
		applyStyle(point, style);
		return point;
	}
	
	/**
	 * Builds a textured fill from the projected exterior ring. The pattern texture is keyed by the
	 * path of the resource from getColor and tiled with angle 0. Holes are not included. The
	 * primary value drives both the offset and scale tracks, the secondary drives rotation and the
	 * tertiary drives alpha.
	 */
	public VertexEntity buildPatternPolygon(Polygon geometry,ColorPattern style, ReleasingLruCache textureCache){
		String hash = ""+style.getColor().getPath();
		CacheItem texItem = (CacheItem) textureCache.get(hash);
		if (texItem==null){
			Bitmap pattern = decode(style.getColor());
			texItem = new TileItem(hash,pattern, pattern.getWidth(), pattern.getHeight(),0f);
			textureCache.put(hash,texItem);
		}
		LineString exterior = geometry.getExteriorRing();
		int vLimit = exterior.getNumPoints();
		int index = 0;
		// JTS rings are closed, so the last pair repeats the first.
		float[] cPoly = new float[vLimit*2];
		for (int i = 0;i<vLimit;i++){
			Coordinate coord = exterior.getCoordinateN(i);
			float[] coord0 = TileFactory.project(resolution, coord.x, coord.y, viewport);
			cPoly[index++] = coord0[0];
			cPoly[index++] = coord0[1];
		}
		polygonBuffer.upload(cPoly);
		// false marks the entity as not solid.
		VertexEntity polygon = new VertexEntity(style,false,texItem==null?null:(TileItem)texItem);
		polygon.setIndexCount(polygonBuffer.getIndexCount());
		polygon.setVertexBuffer(polygonBuffer.getVertexBuffer());
		polygon.setIndexBuffer(polygonBuffer.getIndexBuffer());
		polygon.setOffsetTrack(style.getPrimary());
		polygon.setScaleTrack(style.getPrimary());
		polygon.setRotationTrack(style.getSecondary());
		polygon.setAlphaTrack(style.getTertiary());
		return polygon;
	}
	
	/**
	 * Builds a solid or hatched fill from the projected exterior ring, keyed by the style's
	 * toString. For the SOLID kind no hatch bitmap is made, so the entity gets whatever the cache
	 * already holds under that key, or null.
	 */
	public VertexEntity buildFillPolygon(Polygon geometry,SolidPattern style, ReleasingLruCache textureCache){
		String hash = style.toString();
		CacheItem texItem = (CacheItem) textureCache.get(hash);
		boolean solid = style.getKind()==PatternType.SOLID;
		if (!solid && texItem==null){
			HatchBitmapFactory factory = new HatchBitmapFactory();
			Bitmap pattern = factory.createBitmap(style);
			// Tile size and angle are read from the factory after createBitmap, which is where
			// they are set for this pattern.
			texItem = new TileItem(hash,pattern, factory.getWidth(), factory.getHeight(),factory.getAngle()); 
			textureCache.put(hash,texItem);
		}
		LineString exterior = geometry.getExteriorRing();
		int vLimit = exterior.getNumPoints();
		int index = 0;
		float[] cPoly = new float[vLimit*2];
		for (int i = 0;i<vLimit;i++){
			Coordinate coord = exterior.getCoordinateN(i);
			float[] coord0 = TileFactory.project(resolution, coord.x, coord.y, viewport);
			cPoly[index++] = coord0[0];
			cPoly[index++] = coord0[1];
		}
		polygonBuffer.upload(cPoly);
		VertexEntity polygon = new VertexEntity(style,solid,texItem==null?null:(TileItem)texItem);
		polygon.setIndexCount(polygonBuffer.getIndexCount());
		polygon.setVertexBuffer(polygonBuffer.getVertexBuffer());
		polygon.setIndexBuffer(polygonBuffer.getIndexBuffer());
		return polygon;
	}
	
	
	/**
	 * Builds a trail mesh along the line, textured with the style's image.
	 */
	public TimedMesh buildStrokeLine(LineString geometry,CrossFillStyle style,ReleasingLruCache textureCache){
		// The texture is keyed by image path and sized by the bitmap's pixels. Every projected
		// point is added to the TrailBuilder singleton with the style's cross-mode code. upload
		// must come after the last point and before the counts, buffers and total length are read.
		String hash = ""+style.getImage().getPath();
		CacheItem texItem = (CacheItem) textureCache.get(hash);
		if (texItem==null){
			Bitmap decompressed = decode(style.getImage());
			texItem = new SizedCacheItem(decompressed, 
					hash, decompressed.getWidth(), decompressed.getHeight());
			textureCache.put(hash,texItem);
		}
		int vLimit = geometry.getNumPoints();
		TrailBuilder tmesh = TrailBuilder.getInstance();
		for (int i = 0;i<vLimit;i++){
			Coordinate coord = geometry.getCoordinateN(i);
			float[] coord0 = TileFactory.project(resolution,coord,viewport);
			tmesh.addPoint(coord0,style.getCrossMode().getCode());
		}
		tmesh.upload();
		TimedMesh feature = new TimedMesh(style, texItem);
		feature.setScaleCurve(style.getStartCap());
		feature.setIndexCount(tmesh.getIndexCount());
		feature.setVertexBuffer(tmesh.getVertexBuffer());
		feature.setIndexBuffer(tmesh.getIndexBuffer());
		// The trail's total length becomes the mesh offset.
		feature.setOffset(tmesh.getTotalLength());
		feature.setBaseSize(style.getScale());
		feature.setOpacityCurve(style.getMidCap());
		return feature;
	}
	
	/**
	 * Builds a dash-pattern ribbon along the projected line, keyed by the style's toString. On a
	 * miss the width and height are read from the DashBitmapFactory singleton right after
	 * createBitmap, so those calls must stay in that order. Solid line types use outlineBuffer and
	 * others use strokeBuffer, and each is reset to the texture's size.
	 */
	public ColoredMesh buildPatternLine(LineString geometry,SolidLineStyle style,ReleasingLruCache textureCache){
		String hash = style.toString();
		CacheItem texItem = (CacheItem) textureCache.get(hash);
		boolean solid = style.getLineType()==LineType.SOLID;
		if (texItem==null){
			Bitmap pattern = DashBitmapFactory.getInstance().
					createBitmap(style,style.getScale(),0f);
			float baseWidth = DashBitmapFactory.getInstance().getWidth();
			float baseHeight = DashBitmapFactory.getInstance().getHeight();
			texItem = new SizedCacheItem(ImageUtils.withAlpha(pattern,true),
					hash, 
					baseWidth,
					baseHeight);
			textureCache.put(hash,texItem);
		}
		// The sizes are read back from the cache item, so a hit and a miss give the same values.
		float baseWidth = ((SizedCacheItem)texItem).getWidth();
		float baseHeight = ((SizedCacheItem)texItem).getHeight();
		float swidth = style.getScale();
		style.isVisible();
		int coordCount = geometry.getNumPoints();
		AbstractMesh meshBuffer = 
				(solid?outlineBuffer:strokeBuffer);
		meshBuffer.reset(coordCount, 
				baseWidth, baseHeight,false);
		for (int i = 0;i<coordCount;i++){
			Coordinate point = geometry.getCoordinateN(i);
			float[] xy = TileFactory.project(resolution,point,viewport);
			// the ribbons take a height as third value; the line lies on the map
			meshBuffer.addPoint(new float[]{xy[0],xy[1],0f});
		}
		ColoredMesh mesh = 
				new ColoredMesh(style, solid, texItem);
		meshBuffer.build();
		// styling of line
		mesh.setVertexBuffer(meshBuffer.getVertexBuffer());
		mesh.setIndexBuffer(meshBuffer.getIndexBuffer());
		mesh.setIndexCount(meshBuffer.getIndexCount());
		mesh.setBaseWidth(swidth);
		// The line width is the pattern texture's height.
		mesh.setLineWidth(baseHeight);
		mesh.setAlphaCurve(style.getMidCap());
		mesh.setOpacityCurve(style.getStartCap());
		mesh.setWidthCurve(style.getEndCap());
		return mesh;
	}
	
	/**
	 * Same texture lookup as buildPatternLine, but the coordinates come already in mesh space from
	 * x,y pairs in the bytes and are not projected. Solid line types use fillBuffer and others use
	 * lineBuffer. Only the buffers are set, with no width or curves.
	 */
	public ColoredMesh buildPatternLineFromBytes(byte[] bytes, SolidLineStyle style,
			ReleasingLruCache textureCache, int bytesPerValue) throws IOException{
		String hash = style.toString();
		CacheItem texItem = (CacheItem) textureCache.get(hash);
		boolean solid = style.getLineType()==LineType.SOLID;
		if (texItem==null){
			Bitmap pattern = DashBitmapFactory.getInstance().
					createBitmap(style,style.getScale(),0f);
			float baseWidth = DashBitmapFactory.getInstance().getWidth();
			float baseHeight = DashBitmapFactory.getInstance().getHeight();
			texItem = new SizedCacheItem(ImageUtils.withAlpha(pattern,true),
					hash, 
					baseWidth,
					baseHeight);
			textureCache.put(hash,texItem);
		}
		float baseWidth = ((SizedCacheItem)texItem).getWidth();
		float baseHeight = ((SizedCacheItem)texItem).getHeight();
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes));
		// Each point takes two values, so 12 bytes at 2 bytes per value give 3 points.
		int coordCount = bytes.length/(2*bytesPerValue);
		AbstractMesh meshBuffer = 
				(solid?fillBuffer:lineBuffer);
		meshBuffer.reset(coordCount, 
				baseWidth, baseHeight,false);
		for (int i = 0;i<coordCount;i++){
			float[] point = null;
			if (bytesPerValue==1){
				point = new float[]{stream.read(),stream.read()};
				// a value of 255 is taken as 256
				if (point[0]==255){point[0]++;}
				if (point[1]==255){point[1]++;}
			} else if (bytesPerValue==2){
				// Same 8.8 fixed-point decoding as buildLineFromBytes, with x read before y.
				point = new float[]{(stream.readShort()&0xFFFF)/256f,
						(stream.readShort()&0xFFFF)/256f};
			}
			
			// Points have two values, unlike the three-value points buildPatternLine adds.
			meshBuffer.addPoint(point);
		}
		ColoredMesh mesh = 
				new ColoredMesh(style, solid, texItem);
		meshBuffer.build();
		// styling of line
		mesh.setVertexBuffer(meshBuffer.getVertexBuffer());
		mesh.setIndexBuffer(meshBuffer.getIndexBuffer());
		mesh.setIndexCount(meshBuffer.getIndexCount());
		return mesh;
	}

}
