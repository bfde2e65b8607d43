/*
 * Connects the add-coins screen layout to typed view references. The inflate methods load
 * R.layout.activity_add_coins and pass the root to bind, which finds nine views by ID and stores
 * them, with the root, in final fields of a new instance. Callers then use the public fields, and
 * getRoot returns the layout root.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.cylelia.R;

public final class ActivityAddCoinsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given view to LinearLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnBuy12K;

  @NonNull
  public final Button btnBuy5K;

  @NonNull
  public final Button btnBuy8K;

  @NonNull
  public final Button btnWatchAd;

  @NonNull
  public final TextView etTitle;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvScore;

  /**
   * Private, so instances come only from bind, which has found every view before calling it; no
   * field is ever left null.
   */
  private ActivityAddCoinsBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull Button btnBuy12K, @NonNull Button btnBuy5K, @NonNull Button btnBuy8K,
      @NonNull Button btnWatchAd, @NonNull TextView etTitle, @NonNull AppCompatImageView imgBack,
      @NonNull Toolbar toolbar, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnBuy12K = btnBuy12K;
    this.btnBuy5K = btnBuy5K;
    this.btnBuy8K = btnBuy8K;
    this.btnWatchAd = btnWatchAd;
    this.etTitle = etTitle;
    this.imgBack = imgBack;
    this.toolbar = toolbar;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind must search; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_add_coins, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCoinsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup either moves on or breaks out of this labelled block to the throw below; the
    // order is fixed, so only the first missing view is reported.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnBuy12K;
      Button btnBuy12K = rootView.findViewById(id);
      if (btnBuy12K == null) {
        break missingId;
      }

      id = R.id.btnBuy5K;
      Button btnBuy5K = rootView.findViewById(id);
      if (btnBuy5K == null) {
        break missingId;
      }

      id = R.id.btnBuy8K;
      Button btnBuy8K = rootView.findViewById(id);
      if (btnBuy8K == null) {
        break missingId;
      }

      id = R.id.btnWatchAd;
      Button btnWatchAd = rootView.findViewById(id);
      if (btnWatchAd == null) {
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

      // Reached only when all nine lookups found a view.
      return new ActivityAddCoinsBinding((LinearLayout) rootView, adView, btnBuy12K, btnBuy5K,
          btnBuy8K, btnWatchAd, etTitle, imgBack, toolbar, tvScore);
    }
    // For example, if btnBuy5K is absent, id still equals R.id.btnBuy5K and the message ends with
    // a name of the form package:id/btnBuy5K.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
