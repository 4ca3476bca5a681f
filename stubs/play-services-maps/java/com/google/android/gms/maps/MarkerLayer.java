/*
 * Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps): the map's
 * view. With no map renderer, it shows each visible marker's image, placed by the marker's position
 * among the others (north up, west left, within the view's width and height less a margin), and
 * hands a tap on one to the map as that marker's click.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

final class MarkerLayer extends FrameLayout {
    private final GoogleMap map;

    MarkerLayer(Context context, GoogleMap map) {
        super(context);
        this.map = map;
    }

    /** Shows the visible markers, in place of those shown before. */
    void show(List<Marker> markers) {
        removeAllViews();
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getIcon() == null) {
                continue;
            }
            ImageView image = new ImageView(getContext());
            if (marker.getIcon().bitmap != null) {
                image.setImageBitmap(marker.getIcon().bitmap);
            } else {
                image.setImageResource(marker.getIcon().resourceId);
            }
            image.setTag(marker);
            image.setOnClickListener(v -> map.click(marker));
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        double north = -90, south = 90, east = -180, west = 180;
        for (int i = 0; i < getChildCount(); i++) {
            Marker marker = (Marker) getChildAt(i).getTag();
            north = Math.max(north, marker.getPosition().latitude);
            south = Math.min(south, marker.getPosition().latitude);
            east = Math.max(east, marker.getPosition().longitude);
            west = Math.min(west, marker.getPosition().longitude);
        }
        int margin = Math.min(right - left, bottom - top) / 6;
        int width = right - left - 2 * margin;
        int height = bottom - top - 2 * margin;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView image = (ImageView) getChildAt(i);
            Marker marker = (Marker) image.getTag();
            // a lone marker (or markers at one point) stands in the middle
            double x = east > west ? (marker.getPosition().longitude - west) / (east - west) : 0.5;
            double y = north > south ? (north - marker.getPosition().latitude) / (north - south) : 0.5;
            int centreX = margin + (int) Math.round(x * width);
            int bottomY = margin + (int) Math.round(y * height);
            int w = image.getMeasuredWidth();
            int h = image.getMeasuredHeight();
            image.layout(centreX - w / 2, bottomY - h, centreX - w / 2 + w, bottomY);
        }
    }
}
