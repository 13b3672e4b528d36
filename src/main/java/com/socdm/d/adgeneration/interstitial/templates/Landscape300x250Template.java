/*
 * Builds the same column as the basic 300x250 template: a 315 by 300 dp vertical LinearLayout with
 * 10 dp top padding, holding the 300 by 250 dp ad layout above a 300 by 40 dp close button layout.
 * It differs in two ways. The container gets LinearLayout parameters. fixTemplate runs on the
 * close button layout through post, so it runs on a later pass of the UI thread's queue rather
 * than inside initTemplate.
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

public final class Landscape300x250Template extends BaseTemplate
{
  public Landscape300x250Template(Context paramContext)
  {
    super(paramContext);
    setBackgroundFactory(new BackgroundFactory(paramContext));
    setCloseButtonFactory(new CloseButtonFactory(paramContext));
  }

  public final void initTemplate()
  {
    int i = DimensionUtils.dpToPx(getResources(), 315);
    int j = DimensionUtils.dpToPx(getResources(), 300);
    int k = DimensionUtils.dpToPx(getResources(), 10);
    LinearLayout localLinearLayout1 = new LinearLayout(getContext());
    localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
    localLinearLayout1.setPadding(0, k, 0, 0);
    // LinearLayout parameters suit a LinearLayout parent, unlike the RelativeLayout ones in the
    // basic template.
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(i, j);
    localLinearLayout1.setLayoutParams(localLayoutParams1);
    AdgLayout localAdgLayout = getAdgLayout();
    int m = DimensionUtils.dpToPx(getContext().getResources(), 300);
    int n = DimensionUtils.dpToPx(getContext().getResources(), 250);
    // The 10 dp padding, the 250 dp ad and the 40 dp button together fill the 300 dp height
    // exactly.
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(m, n);
    localAdgLayout.setLayoutParams(localLayoutParams2);
    localLinearLayout1.addView(localAdgLayout);
    // Declared final so the anonymous Runnable below can capture it.
    final CloseButtonLayout localCloseButtonLayout = getCloseButtonLayout();
    int i1 = DimensionUtils.dpToPx(getContext().getResources(), 300);
    int i2 = DimensionUtils.dpToPx(getContext().getResources(), 40);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(i1, i2);
    localCloseButtonLayout.setLayoutParams(localLayoutParams3);
    localCloseButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
    // post only queues the Runnable, so fixTemplate runs after this method finishes, including the
    // addView and setContainer below, even though it is posted before them.
    post(new Runnable()
    {
      public final void run()
      {
        Landscape300x250Template.this.fixTemplate(localCloseButtonLayout);
      }
    });
    
    localLinearLayout1.addView(localCloseButtonLayout);
    setContainer(localLinearLayout1);
  }
}
