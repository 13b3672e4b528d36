/*
 * Lays out an interstitial template as a vertical, horizontally centred LinearLayout that holds
 * the ad area above the close button area, and installs it with setContainer. The constructor
 * supplies the background and close button factories. initTemplate takes the ad and close button
 * layouts from the base class and sizes them. The heights fill the container exactly: 10 dp top
 * padding plus a 250 dp ad plus a 40 dp button make 300 dp.
 */
package com.socdm.d.adgeneration.interstitial.templates;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.interstitial.templates.layouts.AdgLayout;
import com.socdm.d.adgeneration.interstitial.templates.layouts.CloseButtonLayout;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.BackgroundFactory;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.CloseButtonFactory;
import com.socdm.d.adgeneration.utils.DimensionUtils;

public final class BasicTemplate300x250 extends BaseTemplate
{
  public BasicTemplate300x250(Context paramContext)
  {
    super(paramContext);
    setBackgroundFactory(new BackgroundFactory(paramContext));
    setCloseButtonFactory(new CloseButtonFactory(paramContext));
  }

  public final void initTemplate()
  {
    // The container is 315 by 300 dp, so 15 dp of width is left beside the 300 dp wide children.
    int i = DimensionUtils.dpToPx(getResources(), 315);
    int j = DimensionUtils.dpToPx(getResources(), 300);
    int k = DimensionUtils.dpToPx(getResources(), 10);
    LinearLayout localLinearLayout = new LinearLayout(getContext());
    localLinearLayout.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    localLinearLayout.setPadding(0, k, 0, 0);
    // RelativeLayout parameters suit a RelativeLayout parent; only width and height are set.
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(i, j);
    localLinearLayout.setLayoutParams(localLayoutParams1);
    AdgLayout localAdgLayout = getAdgLayout();
    int m = DimensionUtils.dpToPx(getContext().getResources(), 300);
    int n = DimensionUtils.dpToPx(getContext().getResources(), 250);
    // The ad area is 300 by 250 dp.
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(m, n);
    localAdgLayout.setLayoutParams(localLayoutParams2);
    localLinearLayout.addView(localAdgLayout);
    CloseButtonLayout localCloseButtonLayout = getCloseButtonLayout();
    int i1 = DimensionUtils.dpToPx(getContext().getResources(), 300);
    int i2 = DimensionUtils.dpToPx(getContext().getResources(), 40);
    // The close button strip is 300 by 40 dp, with its content centred vertically.
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(i1, i2);
    localCloseButtonLayout.setLayoutParams(localLayoutParams3);
    localCloseButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
    localLinearLayout.addView(localCloseButtonLayout);
    // setContainer comes last, after both children have been added.
    setContainer(localLinearLayout);
  }
}
