/*
 * An ImageView subclass whose onMeasure only defers to ImageView, so it measures just as its
 * parent does. Its one constructor is protected.
 */
package com.lorrotia.widgets;

import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected AspectRatioImageView() {
        super(null);
    }
}
