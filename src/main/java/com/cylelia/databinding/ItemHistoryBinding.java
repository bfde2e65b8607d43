/*
 * Binds the item_history layout: a CardView root with three TextViews. inflate inflates the layout
 * and hands its root to bind. bind casts the root to CardView, then finds each text view by id,
 * and throws with the resource name of the first one missing.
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

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvSub;

  /**
   * rootView and cardView receive the same root from bind.
   */
  private ItemHistoryBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView tvMain, @NonNull TextView tvResult, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvMain = tvMain;
    this.tvResult = tvResult;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching lets the root get that parent's layout params while the
    // root itself is still returned for bind.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    CardView cardView = (CardView) rootView;

    int id;
    // The cast above runs first, so a root of the wrong type throws ClassCastException before any
    // lookup. The lookups then go tvMain, tvResult, tvSub; if both tvMain and tvSub are absent,
    // only tvMain is reported.
    missingId: {
      id = R.id.tvMain;
      TextView tvMain = rootView.findViewById(id);
      if (tvMain == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = rootView.findViewById(id);
      if (tvSub == null) {
        break missingId;
      }

      return new ItemHistoryBinding((CardView) rootView, cardView, tvMain, tvResult, tvSub);
    }
    // Turns the id left by the break into its full resource name, e.g. one ending in id/tvSub when
    // only tvSub is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
