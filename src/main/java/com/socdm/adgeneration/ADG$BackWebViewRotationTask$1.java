package com.socdm.adgeneration;

class ADG$BackWebViewRotationTask$1 implements Runnable {
    private ADG$BackWebViewRotationTask task;

    ADG$BackWebViewRotationTask$1(final ADG$BackWebViewRotationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.loadWhenReady(this.task.owner.getBackWebView());
    }
}
