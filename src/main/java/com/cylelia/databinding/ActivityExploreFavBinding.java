/*
 * Connects the explore-favourites screen layout to typed view references. inflate loads
 * R.layout.activity_explore_fav and gives the root to bind, which finds fourteen views by ID and
 * stores them in final public fields of a new instance. The set matches the exam binding without
 * btnFinish and tvTimer. getRoot returns the root, and a missing view ends bind with a
 * NullPointerException naming it.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.cylelia.R;
import com.cylelia.ui.custom.CustomViewPager;

public final class ActivityExploreFavBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it is a LinearLayout only because bind casts the passed view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final MaterialButton btnLeft;

  @NonNull
  public final MaterialButton btnRight;

  @NonNull
  public final TextView etTitle;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvQuestionNo;

  @NonNull
  public final TextView tvScore;

  /**
   * Typed as CustomViewPager, so the layout's viewPager entry must be of that class or a subclass.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Only bind calls this, and only after every view has been found.
   */
  private ActivityExploreFavBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull LinearLayout bottomButtons, @NonNull MaterialButton btnLeft,
      @NonNull MaterialButton btnRight, @NonNull TextView etTitle,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgShare,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout progressBar, @NonNull TabLayout tabs,
      @NonNull Toolbar toolbar, @NonNull TextView tvQuestionNo, @NonNull TextView tvScore,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.adView = adView;
    this.bottomButtons = bottomButtons;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.etTitle = etTitle;
    this.imgBack = imgBack;
    this.imgShare = imgShare;
    this.llEmpty = llEmpty;
    this.progressBar = progressBar;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvQuestionNo = tvQuestionNo;
    this.tvScore = tvScore;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExploreFavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExploreFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root instead of parent; attaching, if
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.activity_explore_fav, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExploreFavBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the error after the block can name it.
    int id;
    // A null lookup breaks out of this labelled block and goes to the throw; lookups run in a
    // fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bottomButtons;
      LinearLayout bottomButtons = rootView.findViewById(id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      MaterialButton btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      MaterialButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextView etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgShare;
      AppCompatImageView imgShare = rootView.findViewById(id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      // The generic findViewById result is cast to LinearLayout here, so a different view class
      // under this ID throws ClassCastException.
      id = R.id.progressBar;
      LinearLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvQuestionNo;
      TextView tvQuestionNo = rootView.findViewById(id);
      if (tvQuestionNo == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found.
      return new ActivityExploreFavBinding((LinearLayout) rootView, adView, bottomButtons, btnLeft,
          btnRight, etTitle, imgBack, imgShare, llEmpty, progressBar, tabs, toolbar, tvQuestionNo,
          tvScore, viewPager);
    }
    // If tvQuestionNo were absent, id would still hold R.id.tvQuestionNo and the message would end
    // with a name of the form package:id/tvQuestionNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
