// Stand-in for the CAS ad mediation SDK (not served here): a plain view showing a grey "Ad" placeholder; loads nothing.
package com.cleversolutions.ads.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.AdViewListener;
import com.cleversolutions.ads.MediationManager;

/** loadNextAd adds (once) a grey bar with the text "Ad" and posts onAdViewLoaded on the main looper. */
public class CASBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediationManager manager;
    private AdSize size = AdSize.BANNER;
    private AdViewListener adListener;
    private TextView placeholder;
    private boolean destroyed;

    public CASBannerView(Context context, MediationManager manager) {
        super(context);
        this.manager = manager;
    }

    public CASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediationManager getManager() {
        return manager;
    }

    public void setManager(MediationManager manager) {
        this.manager = manager;
    }

    public AdSize getSize() {
        return size;
    }

    public void setSize(AdSize size) {
        this.size = size;
    }

    public AdViewListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdViewListener listener) {
        this.adListener = listener;
    }

    public boolean isAdReady() {
        return placeholder != null;
    }

    public void loadNextAd() {
        if (destroyed) return;
        if (placeholder == null) {
            int heightDp = size != null ? size.getHeight() : 50;
            int heightPx = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
            placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, heightPx));
        }
        main.post(() -> {
            AdViewListener l = adListener;
            if (!destroyed && l != null) l.onAdViewLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        main.removeCallbacksAndMessages(null);
        removeAllViews();
        placeholder = null;
    }
}
