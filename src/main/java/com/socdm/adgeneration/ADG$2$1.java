package com.socdm.adgeneration;

class ADG$2$1 implements Runnable {
	private ADG$2 task;

	ADG$2$1(final ADG$2 task) {
		this.task = task;
	}
	
	public void run() {
	    AdResponseListener listener = this.task.callback;
	    try {
	        if (listener != null) {
	            if (this.task.owner.noAdDetected) {
	                ADG adg = this.task.owner;
	                adg.failCount--;
	                if(adg.failCount < 0){
	                    adg.failCount = 0;
	                }
	                this.task.callback.isAd();
	            } else if (this.task.retryCount <= 0) {
	                this.task.owner.requestAdDelayed(this.task.view, this.task.callback, this.task.retryCount+1, 500);
	            } else {
	                this.task.owner.failCount++;
	                this.task.owner.previousId = this.task.owner.scheduledId;
	                this.task.callback.noAd();
	                if (this.task.owner.adListener != null) {
	                    this.task.owner.adListener.onReceiveFiller();
	                }
	            }
	        }
	    } catch (NullPointerException e) {
	    }
	}
}
