// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate: ready-made colour
// palettes for chart slices and a parser for "#RRGGBB" strings. The palettes are this stand-in's own
// picks, five colours each, named after their character.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] PASTEL_COLORS = {
            rgb("#A8D8EA"), rgb("#F6C6EA"), rgb("#FCE38A"), rgb("#B8E0D2"), rgb("#D6C1F0")
    };
    public static final int[] MATERIAL_COLORS = {
            rgb("#3F51B5"), rgb("#009688"), rgb("#FF9800"), rgb("#E91E63"), rgb("#8BC34A")
    };
    public static final int[] JOYFUL_COLORS = {
            rgb("#FF6F61"), rgb("#FFD166"), rgb("#06D6A0"), rgb("#118AB2"), rgb("#EF476F")
    };
    public static final int[] COLORFUL_COLORS = {
            rgb("#C0392B"), rgb("#F39C12"), rgb("#27AE60"), rgb("#2980B9"), rgb("#8E44AD")
    };
    public static final int[] LIBERTY_COLORS = {
            rgb("#CFE8E4"), rgb("#94C9C0"), rgb("#5FA8A0"), rgb("#3D7F86"), rgb("#24535E")
    };

    /** "#RRGGBB" (the leading '#' is required) to an opaque colour int. */
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.substring(1), 16);
    }

    /** Android's Holo blue, #33B5E5. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
