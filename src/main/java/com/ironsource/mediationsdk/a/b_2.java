/*
 * Hands a finished request's result to a listener: success goes to the listener as an h with
 * fields c, k and j, and failure reports stored fields d, e, g and h.
 */
package com.ironsource.mediationsdk.a;

import com.ironsource.mediationsdk.d_2;
import com.ironsource.mediationsdk.f_2;
import com.ironsource.sdk.controller.h;

import java.net.URL;

import org.json.JSONObject;

public final class b_2 extends f_2.a_2 {
    public b_2(d_2 resultListener, URL url, JSONObject body, boolean flag, int value, long time, boolean option, boolean extraOption, int extraValue) {
        super(resultListener, url, body, flag, value, time, option, extraOption, extraValue);
    }

    @Override
    public final void a(boolean success, d_2 resultListener, long time) {
        try {
            // The listener must also be an h, or the cast throws and the catch reports code 1000.
            if (success) {
                ((h) resultListener).a(this.c, time, this.k, this.j);
            } else {
                // Reports g plus one, so a stored g of 0 is sent as 1.
                resultListener.a(this.d, this.e, this.g + 1, this.h, time);
            }
        } catch (Exception e) {
            // report the failure with a generic error code
            resultListener.a(1000, e.getMessage(), this.g + 1, this.h, time);
        }
    }
}
