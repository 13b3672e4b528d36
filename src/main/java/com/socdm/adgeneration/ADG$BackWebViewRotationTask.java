package com.socdm.adgeneration;

import java.util.TimerTask;

class ADG$BackWebViewRotationTask extends TimerTask {
    final ADG owner;

    ADG$BackWebViewRotationTask(final ADG owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.handler.post(new ADG$BackWebViewRotationTask$1(this));
    }
}
