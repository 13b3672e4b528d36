/*
 * Closes an ad that is expanded or resized when the back key reaches the view this listener is
 * attached to. The listener remembers the last AdWebView that delivered a key, and it consumes
 * every key event except non-back keys on a non-null view. A null view is also reported as
 * handled. Exceptions thrown while checking the state or closing go to the error reporter and do
 * not propagate.
 */
package net.daum.adam.publisher.impl.bridge;

import android.view.KeyEvent;
import android.view.View;

import net.daum.adam.common.report.ErrorReporter;

/**
 * BackKey 리스너
 */
final class BackKeyListener implements View.OnKeyListener {
    /**
     * Set from the most recent key event whose view is an AdWebView, and null until then.
     */
    AdWebView webView;
    final AdWebController adController;

    BackKeyListener(AdWebController adController) {
        this.adController = adController;
        this.webView = null;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = true;
        if (view != null) {
            if (view instanceof AdWebView) {
                this.webView = (AdWebView) view;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                try {
                    if (this.adController.getAdView().getController().getState().isExpanded()
                            || this.adController.getAdView().getController().getState().isResized()) {
                        // Progress below 100 means the page is still loading, so loading is
                        // stopped before the close; a finished page is closed directly.
                        if (this.webView.getProgress() != 100) {
                            this.webView.stopLoading();
                            this.adController.close();
                        } else {
                            this.adController.close();
                        }
                    }

                } catch (Exception e) {
                    ErrorReporter.getInstance().report(e);
                }
            } else {
                result = false;
            }
        }

        return result;
    }
}
