/*
 * Binds the item_fav layout, whose root is a CardView holding one TextView. inflate inflates the
 * layout and passes the root to bind. bind casts the root to CardView and looks up the title by
 * id.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cylelia.R;

public final class ItemFavBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvTitle;

  /**
   * cardView and rootView always hold the same object, since bind passes the root for both.
   */
  private ItemFavBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; attaching is done on the next lines and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    CardView cardView = (CardView) rootView;

    int id;
    // The root is cast before any lookup, so a root that is not a CardView throws
    // ClassCastException even if tvTitle is present.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemFavBinding((CardView) rootView, cardView, tvTitle);
    }
    // Reached only when tvTitle is missing, so the message always ends in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
