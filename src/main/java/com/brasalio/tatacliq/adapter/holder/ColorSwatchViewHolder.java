/*
 * Binds a colour swatch into a list row. applySwatch tints a swatch drawable when the colour
 * string parses directly, uses a gradient for values starting with multi, and otherwise looks the
 * colour up in a JSON colour map stored in preferences. If no colour can be resolved it shows a
 * text message instead of the icon. An empty or null colour hides the whole row.
 */
package com.brasalio.tatacliq.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.Map;

public class ColorSwatchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to load the swatch drawable, read preferences and format the fallback message.
     */
    private Context context;

    public ColorSwatchViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
    }

    protected void applySwatch(String color, View row) {
        if (!TextUtils.isEmpty(color)) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.swatch);
            itemView.findViewById(R.id.color_icon).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.text1)).setText("");
            try {
                drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception ex) {
                // Reached when Color.parseColor rejects the string; a value such as Multicolor
                // matches here because the check lowercases it first.
                if (color.toLowerCase().startsWith("multi")) {
                    drawable = GeneralUtils.createGradientBackground(context);
                } else {
                    try {
                        String colorsSwatchMap = null;

						colorsSwatchMap = AppPreferences.getInstance(context).getString2("COLORS_SWATCH_MAP", "");

                        // Any failure in loading the map, finding the lowercased key or parsing
                        // its value throws into the catch below, which hides the icon and shows
                        // the colour name as text.
                        Map<String, String> colorMap = new Gson().fromJson(colorsSwatchMap, Map.class);
                        drawable.setColorFilter(Color.parseColor(colorMap.get(color.toLowerCase())), PorterDuff.Mode.SRC_ATOP);
                    } catch (Exception ex1) { // the color is not in the swatch map
                        itemView.findViewById(R.id.color_icon).setVisibility(View.GONE);
                        ((TextView) itemView.findViewById(R.id.text1)).setText(context.getString(R.string.no_swatch, color));
                    }
                }

            }
            itemView.findViewById(R.id.swatch_image).setBackground(drawable);
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }
}
