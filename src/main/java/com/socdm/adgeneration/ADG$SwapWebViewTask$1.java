package com.socdm.adgeneration;

class ADG$SwapWebViewTask$1 implements Runnable {
    final ADG$SwapWebViewTask task;

    ADG$SwapWebViewTask$1(final ADG$SwapWebViewTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ADG owner = this.task.owner;
        this.task.owner.requestAd(owner.getBackWebView(), new ADG$SwapWebViewTask$1$1(this));
    }
}
