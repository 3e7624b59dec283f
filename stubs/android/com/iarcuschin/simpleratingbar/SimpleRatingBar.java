// Stand-in for the SimpleRatingBar library: the platform RatingBar, with a choice of the side the
// stars fill from.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {
    public enum Gravity { Left, Right }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Right mirrors the bar, so the stars (and touches) fill from the right. */
    public void setGravity(Gravity gravity) {
        setScaleX(gravity == Gravity.Right ? -1 : 1);
    }
}
