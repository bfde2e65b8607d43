/*
 * Binds the sub_category_row layout: a CardView root holding a ToggleButton, an ImageView and
 * three TextViews. inflate inflates the layout and passes its root to bind, which casts the root
 * to CardView and then finds the five children by id. Each view ends up in a final field, so list
 * code can set text and listeners without searching the tree again.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cylelia.R;

/**
 * Instances exist only through bind, so every field is non-null.
 */
public final class SubCategoryRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ToggleButton chkFree;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvExamTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind passes the root as both rootView and cardView, so the two always match.
   */
  private SubCategoryRowBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ToggleButton chkFree, @NonNull ImageView imgEdit, @NonNull TextView tvDescription,
      @NonNull TextView tvExamTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chkFree = chkFree;
    this.imgEdit = imgEdit;
    this.tvDescription = tvDescription;
    this.tvExamTime = tvExamTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; the root is returned unattached so that bind gets
    // the row itself.
    View root = inflater.inflate(R.layout.sub_category_row, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubCategoryRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    CardView cardView = (CardView) rootView;

    int id;
    // The root is cast first, so a root that is not a CardView throws ClassCastException before
    // any lookup. The lookups run chkFree, imgEdit, tvDescription, tvExamTime, tvTitle, and the
    // first one that returns null ends the block with id naming it.
    missingId: {
      id = R.id.chkFree;
      ToggleButton chkFree = rootView.findViewById(id);
      if (chkFree == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = rootView.findViewById(id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvExamTime;
      TextView tvExamTime = rootView.findViewById(id);
      if (tvExamTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views.
      return new SubCategoryRowBinding((CardView) rootView, cardView, chkFree, imgEdit, tvDescription,
          tvExamTime, tvTitle);
    }
    // For example, a row without imgEdit leaves id at R.id.imgEdit, and the message ends in
    // id/imgEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
