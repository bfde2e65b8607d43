/*
 * Holds typed references to the nine views of the sub-category layout: ad, title, back and share
 * icons, empty and progress containers, list, toolbar and score. inflate builds the layout and
 * hands its root to bind. bind checks each id in turn and throws a NullPointerException naming the
 * first one that is missing. The root must be a LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.cylelia.R;

public final class ActivitySubCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final TextView etTitle;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * Declared as a LinearLayout, not a ProgressBar, so only container and View methods are
   * available on it.
   */
  @NonNull
  public final LinearLayout progressBar;

  /**
   * The list view. Callers set its adapter; here it is only looked up.
   */
  @NonNull
  public final RecyclerView rView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvScore;

  private ActivitySubCategoryBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull TextView etTitle, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgShare, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout progressBar, @NonNull RecyclerView rView, @NonNull Toolbar toolbar,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.adView = adView;
    this.etTitle = etTitle;
    this.imgBack = imgBack;
    this.imgShare = imgShare;
    this.llEmpty = llEmpty;
    this.progressBar = progressBar;
    this.rView = rView;
    this.toolbar = toolbar;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root. When attaching is asked
    // for, it is added by hand next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sub_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, starting with adView. If several ids are missing, only the first
    // of them reaches the exception message.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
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

      id = R.id.progressBar;
      LinearLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rView;
      RecyclerView rView = rootView.findViewById(id);
      if (rView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new ActivitySubCategoryBinding((LinearLayout) rootView, adView, etTitle, imgBack,
          imgShare, llEmpty, progressBar, rView, toolbar, tvScore);
    }
    // Resolves the failing id to its resource name. The label's break leaves id pointing at that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
