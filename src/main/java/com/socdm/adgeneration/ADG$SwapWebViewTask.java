package com.socdm.adgeneration;

import java.util.TimerTask;

class ADG$SwapWebViewTask extends TimerTask {
    final ADG owner;

    ADG$SwapWebViewTask(final ADG owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.handler.post(new ADG$SwapWebViewTask$1(this));
    }
}
