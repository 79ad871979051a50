/*
 * Static helpers used across the app: measuring and building JTS geometry around one shared
 * GeometryFactory, turning tile codes into points through TileFactory, sampling quadratic Bezier
 * curves, formatting numbers and colors, and small Android UI shortcuts for dialogs, toasts and dp
 * conversion. The point and line builders go through createPoint or createLineString, so those
 * geometries come from geometryFactory. isFastClick keeps state between calls in lastClickTime.
 */
package com.lannetec.android.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GeoUtils {
	public static int defaultColor = 0xFFF0E5CE;
	public static final GeometryFactory geometryFactory = new GeometryFactory();

	/** * 线长度 */
	public static double lineLength(LineString lineString) {
		// An empty line returns 0. A single point skips the loop below and also yields 0.
		if (lineString.getNumPoints() < 1) {
			return 0;
		}
		Coordinate c1 = lineString.getCoordinateN(0);
		Coordinate c2;
		double length = 0;
		// Sums the straight-line length of each consecutive segment. c1 trails one point behind
		// c2, so (0,0),(3,4),(3,0) gives 5 + 4 = 9.
		for (int i = 1, template = lineString.getNumPoints(); i < template; i++) {
			c2 = lineString.getCoordinateN(i);
			double dx = c2.x - c1.x;
			double dy = c2.y - c1.y;
			double dz = c2.z - c1.z;
			// JTS gives a coordinate built from x and y alone a z of NaN, so 2D points are
			// measured in the plane; without this the whole sum would turn into NaN.
			if (Double.isNaN(dz)) {
				dz = 0.0;
			}
			length += Math.sqrt(dx * dx + dy * dy + dz * dz);
			c1 = c2;
		}
		return length;
	}

	public static int dip2px(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Euclidean distance between the tiles' x/y indices, rounded up: offsets 3 and 4 give 5, and
	 * offsets 1 and 1 give ceil(1.414) = 2.
	 */
	public static int pixelDistance(Tile code1, Tile code2) {
		int a = code1.getX() - code2.getX();
		int b = code1.getY() - code2.getY();
		return (int) Math.ceil(Math.sqrt(a * a + b * b));
	}

	public static int parseColor(String colorString) {
		// Parses hex RGB digits such as "F0E5CE" and forces the alpha byte to FF; the cast keeps
		// only the low 32 bits. A leading '#' makes Long.valueOf throw NumberFormatException.
		return (int) (0xff000000 | Long.valueOf(colorString, 16));
	}

	/** 显示progressDialog */
	public static ProgressDialog showProgressDialog(Context context, String title, String message) {
		return ProgressDialog.show(context, title, message);
	}

	/** 二次贝塞尔曲线上参数t处的点 */
	public static Coordinate bezierPoint(Coordinate s, Coordinate c, Coordinate e, float ratio) {
		double t = ratio;
		// B(t) = (1-t)^2 s + 2t(1-t) c + t^2 e. t = 0 gives s, t = 1 gives e, and t = 0.5 gives
		// s/4 + c/2 + e/4.
		double x = ((1 - t) * (1 - t) * s.x) + (2 * t * (1 - t) * c.x) + ((t * t) * e.x);
		double y = ((1 - t) * (1 - t) * s.y) + (2 * t * (1 - t) * c.y) + ((t * t) * e.y);
		double z = ((1 - t) * (1 - t) * s.z) + (2 * t * (1 - t) * c.z) + ((t * t) * e.z);
		return new Coordinate(x, y, z);
	}

	public static LineString bezierCurve(Coordinate p0, Coordinate p1, Coordinate p2, int innerPointCount) {
		double x, y, z, t;
		// Holds innerPointCount + 1 samples evenly spaced in t, with both ends included: 4 gives t
		// = 0, 0.25, 0.5, 0.75 and 1. innerPointCount must be positive, because 0 makes t = 0/0.0,
		// which is NaN.
		Coordinate[] coordinates = new Coordinate[innerPointCount + 1];
		double total = innerPointCount;
		for (int i = 0; i <= innerPointCount; i++) {
			t = (double) i / total;
			x = ((1 - t) * (1 - t) * p0.x) + (2 * t * (1 - t) * p1.x) + ((t * t) * p2.x);
			y = ((1 - t) * (1 - t) * p0.y) + (2 * t * (1 - t) * p1.y) + ((t * t) * p2.y);
			z = ((1 - t) * (1 - t) * p0.z) + (2 * t * (1 - t) * p1.z) + ((t * t) * p2.z);
			coordinates[i] = new Coordinate(x, y, z);
		}
		return createLineString(coordinates);
	}

	public static LineString createLineString(Coordinate[] coordinates) {
		return geometryFactory.createLineString(coordinates);
	}

	public static Point createPoint(double x, double y) {
		return geometryFactory.createPoint(new Coordinate(x, y));
	}

	/**
	 * Decodes the code into its tile's bounding box and uses the box centre as the point.
	 */
	public static Point createPointFromCode(long code) {
		return createPointFromCoord(TileFactory.boundsOf(new Tile(code)).getCentre());
	}

	/**
	 * Reads the first two numbers as x and y and ignores any further entries.
	 */
	public static Point createPointFromJson(JSONArray jsonPoint) {
		return GeoUtils.createPoint(jsonPoint.getDouble(0), jsonPoint.getDouble(1));
	}

	public static Point createPointFromCoord(Vec2 v) {
		return geometryFactory.createPoint(new Coordinate(v.getX(), v.getY()));
	}

	public static String formatWan(int count, int digits) {
		String wan = "";
		// Counts below 10000 are shown as plain integers. Larger ones are divided by 10000 and
		// shown with digits decimals plus 万, so 123456 with digits 1 gives "12.3万".
		if (count < 10000) {
			wan = count + "";
		} else {
			String format = "%." + digits + "f";
			wan = String.format(format, count / 10000.0) + "";
			wan = new StringBuilder(wan).append("万").toString();
		}
		return wan;
	}

	/** Toast显示 */
	public static void showToast(Context activity, String info) {
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}

	public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// The dialog's only button is the negative one, labelled 确定, and its clicks go to
		// listener.
		dialog.setNegativeButton("确定", listener);
		dialog.create().show();
	}

	/**
	 * InputStream写成文件
	 */
	public static void copyFile(final InputStream inputStream, final String path) {
		try {
			int count = 0, byteread = 0;
			// Parent folders are made first so the output file can be opened. The mkdirs result is
			// not checked, so a folder that still can't be used fails at the FileOutputStream and
			// ends in the catch below.
			final File folder = new File(path).getParentFile();
			folder.mkdirs();
			final FileOutputStream fs = new FileOutputStream(path);
			try {
				final byte[] buffer = new byte[1444];
				while ((byteread = inputStream.read(buffer)) != -1) {
					count += byteread;
					fs.write(buffer, 0, byteread);
					fs.flush();
				}
			} finally {
				fs.close();
			}
		} catch (final Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	private static long lastClickTime = 0;

	/**
	 * 短时间内重复点击方法
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Returns true for a call less than 500 ms after the last accepted one. Rejected calls
		// don't move lastClickTime, so calls at T, T+300 and T+600 give false, true and false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 计算两点之间的距离
	 * 
	 * @return array[dis,angle] 距离，角度
	 */
	public static double[] calcDistanceAndAngle(Point start, Point end) {
		double dx = end.getX() - start.getX();
		double dy = end.getY() - start.getY();
		double distance = Math.sqrt(dx * dx + dy * dy);
		// 角度从y轴正方向起算，顺时针
		double angle = 450 - Math.atan2(dy, dx) * 180 / Math.PI;
		// atan2 measures counterclockwise from +x in (-180, 180], so 450 minus it falls in [270,
		// 630), and % 360 maps that to [0, 360). For dx=0, dy=1 this gives 360 % 360 = 0; for
		// dx=1, dy=0 it gives 450 % 360 = 90.
		angle = angle % 360;
		return new double[] { distance, angle };
	}

	public static BoundingBox getCoordinate(long start) {
		// Returns the whole bounding box of the tile the code names, not a single coordinate.
		BoundingBox startbox = TileFactory.boundsOf(new Tile(start));
		return startbox;
	}

	public static LineString createLineStringFromJson(JSONArray jsonLine) {
		// Each element must itself be an [x, y] array. An empty array gives a line with no
		// coordinates.
		Coordinate[] coords = new Coordinate[jsonLine.size()];
		for (int i = 0; i < coords.length; i++) {
			JSONArray point = jsonLine.getJSONArray(i);
			coords[i] = new Coordinate(point.getDouble(0), point.getDouble(1));
		}
		return createLineString(coords);
	}
}
