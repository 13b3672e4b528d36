package com.socdm.adgeneration;

class ADG$AndroidBridge$2 implements AdResponseListener {
    private ADG$AndroidBridge bridge;

    ADG$AndroidBridge$2(final ADG$AndroidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void isAd() {
        // do nothing.
    }

    @Override
    public void noAd() {
        if (this.bridge.owner.fillerRetry) {
            ADG adg = this.bridge.owner;
            this.bridge.owner.loadWhenReady(adg.getCurrentWebView());
        }
    }
}
