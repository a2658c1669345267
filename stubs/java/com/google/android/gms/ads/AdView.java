// Stand-in for Google Mobile Ads AdView (not served here): a plain view showing a grey "Ad" placeholder; loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** loadAd adds (once) a grey bar of a banner's height (50 dp) with the text "Ad". */
public class AdView extends FrameLayout {
    private static final int HEIGHT_DP = 50;

    private TextView placeholder;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (destroyed || placeholder != null) return;
        int heightPx = (int) (HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, heightPx));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        placeholder = null;
    }
}
