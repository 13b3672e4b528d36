package com.socdm.adgeneration;

import android.webkit.JavascriptInterface;

class ADG$AndroidBridge {
    final ADG owner;

    ADG$AndroidBridge(final ADG owner) {
        this.owner = owner;
    }

    @JavascriptInterface
    public void adLoaded() {
        if (this.owner.adListener != null) {
            this.owner.adListener.onReceiveAd();
        }
        this.owner.adStore.save("https://d.adserver.example/adsv/v1");
        this.owner.adcStore.save("http://adc.adpartner.example");
    }

    @JavascriptInterface
    public void enableRotation(int milliseconds) {
        if (milliseconds > 0) {
            if (15 * 1000 > milliseconds && milliseconds > 0) {
                milliseconds = 15 * 1000;
            } else if (2 * 60 * 1000 <= milliseconds) {
                milliseconds = 2 * 60 * 1000;
            }

            this.owner.rotationInterval = milliseconds;

            if (this.owner.backRotationTimer == null && this.owner.swapTimer == null) {
                this.owner.handler.post(new ADG$AndroidBridge$1(this));
            }
        } else {
            this.owner.requestAdDelayed(this.owner.getCurrentWebView(), new ADG$AndroidBridge$2(this), 0, 10000);
        }
    }

    @JavascriptInterface
    public void scheduleIdBridge(String scheduledId) {
        if (scheduledId != null && !scheduledId.equals("undefined")) {
            this.owner.scheduledId = scheduledId;
        }
    }
}
