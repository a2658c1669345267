// Stand-in for Google Mobile Ads AdView (not served here): a plain view showing a grey "Ad" placeholder; loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * loadAd adds (once) a grey bar with the text "Ad", then posts onAdLoaded to the listener on the
 * main looper. XML attributes (adSize, adUnitId) are ignored.
 */
public class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private TextView placeholder;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** True once loadAd has put the placeholder in place. */
    public boolean isPlaceholderShown() {
        return placeholder != null;
    }

    public void loadAd(AdRequest request) {
        if (destroyed) return;
        if (placeholder == null) {
            int heightDp = (adSize != null && adSize.getHeight() > 0) ? adSize.getHeight() : 50;
            int heightPx = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
            placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, heightPx));
        }
        main.post(() -> {
            AdListener l = adListener;
            if (!destroyed && l != null) l.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        destroyed = true;
        adListener = null;
        main.removeCallbacksAndMessages(null);
        removeAllViews();
        placeholder = null;
    }
}
