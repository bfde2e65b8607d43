/*
 * Binds the activity_main layout to typed, final fields for twenty child views plus the root. The
 * one-argument inflate passes a null parent and false to the three-argument inflate, which
 * inflates the layout, attaches it to a parent only when asked, and passes the root to bind. bind
 * looks up every child by id in a fixed order and stops at the first missing one with an exception
 * that names it. Only when all twenty are found does it call the private constructor, so callers
 * can use any field without a null check.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.cylelia.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind obtains it by casting the view it is given
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnContactUs;

  @NonNull
  public final Button btnDailyTest;

  @NonNull
  public final Button btnFav;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final Button btnOtherApps;

  /**
   * Despite its name, this is held as a CardView, so only CardView and View methods are available
   * on it, not Button ones.
   */
  @NonNull
  public final CardView btnSpecialTest;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final TextView etTitle;

  /**
   * A plain ImageView, whereas imgLogout and imgShare are AppCompatImageView; the field types
   * follow the widget types the layout declares.
   */
  @NonNull
  public final ImageView imgDrag;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final AppCompatImageView imgLogout;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * A LinearLayout rather than a ProgressBar, so showing or hiding it is done through View
   * visibility.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final RecyclerView rView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and reached only through bind, which supplies a non-null view for each of the
   * twenty-one parameters in the order they are declared here.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull Button btnContactUs, @NonNull Button btnDailyTest, @NonNull Button btnFav,
      @NonNull Button btnHistory, @NonNull Button btnOtherApps, @NonNull CardView btnSpecialTest,
      @NonNull Button btnUpgrade, @NonNull TextView etTitle, @NonNull ImageView imgDrag,
      @NonNull ImageView imgEdit, @NonNull AppCompatImageView imgLogout,
      @NonNull AppCompatImageView imgShare, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout progressBar, @NonNull RecyclerView rView, @NonNull Toolbar toolbar,
      @NonNull TextView tvDescription, @NonNull TextView tvScore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnContactUs = btnContactUs;
    this.btnDailyTest = btnDailyTest;
    this.btnFav = btnFav;
    this.btnHistory = btnHistory;
    this.btnOtherApps = btnOtherApps;
    this.btnSpecialTest = btnSpecialTest;
    this.btnUpgrade = btnUpgrade;
    this.etTitle = etTitle;
    this.imgDrag = imgDrag;
    this.imgEdit = imgEdit;
    this.imgLogout = imgLogout;
    this.imgShare = imgShare;
    this.llEmpty = llEmpty;
    this.progressBar = progressBar;
    this.rView = rView;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller is responsible for setting getRoot() as content or
    // adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root instead of
    // the parent, which is what bind must receive; the parent, if any, still provides layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each search, so when a lookup returns null, break carries that id out
    // of the block. For example, if the layout lacked btnUpgrade, the seven lookups before it
    // (adView through btnSpecialTest) succeed, id equals R.id.btnUpgrade, and the error names
    // btnUpgrade; any later views are never searched.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnContactUs;
      Button btnContactUs = rootView.findViewById(id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = R.id.btnDailyTest;
      Button btnDailyTest = rootView.findViewById(id);
      if (btnDailyTest == null) {
        break missingId;
      }

      id = R.id.btnFav;
      Button btnFav = rootView.findViewById(id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      Button btnHistory = rootView.findViewById(id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnOtherApps;
      Button btnOtherApps = rootView.findViewById(id);
      if (btnOtherApps == null) {
        break missingId;
      }

      id = R.id.btnSpecialTest;
      // The generic findViewById infers CardView from the variable type; if the view with this id
      // is some other type, a ClassCastException is thrown here rather than the missing-view
      // exception.
      CardView btnSpecialTest = rootView.findViewById(id);
      if (btnSpecialTest == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      Button btnUpgrade = rootView.findViewById(id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextView etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.imgDrag;
      ImageView imgDrag = rootView.findViewById(id);
      if (imgDrag == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = rootView.findViewById(id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgLogout;
      AppCompatImageView imgLogout = rootView.findViewById(id);
      if (imgLogout == null) {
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

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; findViewById searches the whole subtree, so
      // these views can be nested at any depth under the root.
      return new ActivityMainBinding((LinearLayout) rootView, adView, btnContactUs, btnDailyTest,
          btnFav, btnHistory, btnOtherApps, btnSpecialTest, btnUpgrade, etTitle, imgDrag, imgEdit,
          imgLogout, imgShare, llEmpty, progressBar, rView, toolbar, tvDescription, tvScore,
          tvTitle);
    }
    // The numeric id is turned into its resource name so that the message identifies the missing
    // view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
