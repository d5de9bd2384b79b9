/*
 * A RelativeLayout that sizes itself from two values a helper computes from the incoming measure
 * specs, using settings read from the view's XML attributes.
 */
package me.brilevo.aspect_ratio_layout;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {
    private a aspectRatioHelper = new a();

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        aspectRatioHelper.b(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measureSpec = aspectRatioHelper.a(widthMeasureSpec, heightMeasureSpec);
        // Entries 0 and 1 become the exact width and height, replacing the parent's original spec
        // modes.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureSpec[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measureSpec[1], MeasureSpec.EXACTLY));
    }
}
