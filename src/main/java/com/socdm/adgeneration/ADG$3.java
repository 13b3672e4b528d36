package com.socdm.adgeneration;

import android.webkit.WebView;

import com.socdm.d.adgeneration.utils.IdProcessListener;

class ADG$3 implements IdProcessListener {
    private ADG owner;
    private WebView view;

    ADG$3(ADG adg, WebView webView) {
        this.owner = adg;
        this.view = webView;
    }

    @Override
    public void finishProcess() {
        this.owner.makePayload(this.view);
   }
}
