/*
 * Connects the exam screen layout to typed view references. The two inflate overloads load
 * R.layout.activity_exam and pass the root to bind, which finds sixteen views by ID and keeps them
 * in final public fields. These include the ad view, the bottom button row with finish, left and
 * right buttons, the tabs and CustomViewPager, and the question-number, score and timer texts.
 * getRoot returns the LinearLayout root, and bind throws when any required view is absent.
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

public final class ActivityExamBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to LinearLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final MaterialButton btnFinish;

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

  @NonNull
  public final TextView tvTimer;

  /**
   * Typed as the project's CustomViewPager, so the layout must declare that class, or a subclass,
   * under ID viewPager.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private constructor: bind is the only caller and checks every reference for null first.
   */
  private ActivityExamBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull LinearLayout bottomButtons, @NonNull MaterialButton btnFinish,
      @NonNull MaterialButton btnLeft, @NonNull MaterialButton btnRight,
      @NonNull TextView etTitle, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgShare, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout progressBar, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull TextView tvQuestionNo, @NonNull TextView tvScore, @NonNull TextView tvTimer,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.adView = adView;
    this.bottomButtons = bottomButtons;
    this.btnFinish = btnFinish;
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
    this.tvTimer = tvTimer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the layout's own root; with true it would
    // return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_exam, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamBinding bind(@NonNull View rootView) {
    // Records the ID currently being searched; after a break it identifies the missing view for
    // the error message.
    int id;
    // Every lookup that returns null breaks out of this labelled block, skipping construction;
    // views are checked in declaration order, so only the first absent one is reported.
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

      id = R.id.btnFinish;
      MaterialButton btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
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

      // findViewById's result is cast to the declared type, so a view of a different class under
      // this ID throws ClassCastException instead of the missing-view error.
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

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActivityExamBinding((LinearLayout) rootView, adView, bottomButtons, btnFinish,
          btnLeft, btnRight, etTitle, imgBack, imgShare, llEmpty, progressBar, tabs, toolbar,
          tvQuestionNo, tvScore, tvTimer, viewPager);
    }
    // For example, if tvTimer is absent, id is R.id.tvTimer at the break and the message ends with
    // a name of the form package:id/tvTimer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
