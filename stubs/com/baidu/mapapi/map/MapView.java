package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's map view, a renderer: it keeps its centre, zoom and markers, and draws a
 * plain background with a dot for each marker.
 */
public class MapView extends View {
	private final List<Location> markers = new ArrayList<Location>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location center;
	private float zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
	}

	public void setCenter(Location point) {
		center = point;
		invalidate();
	}

	public Location getCenter() {
		return center;
	}

	public void setZoom(float level) {
		zoom = level;
		invalidate();
	}

	public void addMarker(Location point) {
		markers.add(point);
		invalidate();
	}

	public List<Location> getMarkers() {
		return markers;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(236, 232, 220));
		if (center == null) {
			return;
		}
		// pixels per degree at this zoom, as on a 256-pixel world tile
		double scale = 256 * Math.pow(2, zoom) / 360;
		for (Location m : markers) {
			float x = (float) (getWidth() / 2 + (m.getLongitude() - center.getLongitude()) * scale);
			float y = (float) (getHeight() / 2 - (m.getLatitude() - center.getLatitude()) * scale);
			canvas.drawCircle(x, y, 12, paint);
		}
	}
}
