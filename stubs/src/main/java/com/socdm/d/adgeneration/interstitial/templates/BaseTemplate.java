// Stand-in for the ADG ad library's interstitial template base (an ad service part, not served by
// any registry): a full-screen layer that centres the container a template builds.
package com.socdm.d.adgeneration.interstitial.templates;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.interstitial.templates.layouts.AdgLayout;
import com.socdm.d.adgeneration.interstitial.templates.layouts.CloseButtonLayout;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.BackgroundFactory;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.CloseButtonFactory;

public abstract class BaseTemplate extends RelativeLayout {
	private CloseButtonFactory closeButtonFactory;
	private AdgLayout adgLayout;
	private CloseButtonLayout closeButtonLayout;

	public BaseTemplate(Context context) {
		super(context);
	}

	public abstract void initTemplate();

	protected void setBackgroundFactory(BackgroundFactory factory) {
		setBackground(factory.create());
	}

	protected void setCloseButtonFactory(CloseButtonFactory factory) {
		closeButtonFactory = factory;
	}

	protected AdgLayout getAdgLayout() {
		if (adgLayout == null) {
			adgLayout = new AdgLayout(getContext());
		}
		return adgLayout;
	}

	protected CloseButtonLayout getCloseButtonLayout() {
		if (closeButtonLayout == null) {
			closeButtonLayout = new CloseButtonLayout(getContext(), closeButtonFactory.create());
		}
		return closeButtonLayout;
	}

	protected void setContainer(View container) {
		removeAllViews();
		LayoutParams params = new LayoutParams(container.getLayoutParams());
		params.addRule(CENTER_IN_PARENT);
		addView(container, params);
	}

	// After layout: the close button is made as wide as the bar is high, at the bar's end.
	protected void fixTemplate(CloseButtonLayout layout) {
		View button = layout.getCloseButton();
		button.getLayoutParams().width = layout.getLayoutParams().height;
		button.requestLayout();
	}
}
