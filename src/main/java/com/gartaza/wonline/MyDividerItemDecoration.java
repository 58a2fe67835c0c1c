/*
 * Wraps the theme's default list divider in an InsetDrawable, so each line starts margin pixels in
 * from the left edge; when there is no default drawable, the base divider is kept as is.
 */
package com.gartaza.wonline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The list divider, inset from the start by margin pixels.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        super(context, orientation);
        Drawable divider = getDrawable();
        if (divider != null) {
            setDrawable(new InsetDrawable(divider, margin, 0, 0, 0));
        }
    }
}
