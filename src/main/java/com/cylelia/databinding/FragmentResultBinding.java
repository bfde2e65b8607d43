/*
 * Binds the views of the fragment_result layout: a RelativeLayout root holding two LinearLayout
 * containers, exit and save MaterialButtons, and two TextViews. inflate inflates the layout and
 * passes the root to bind, and callers with an existing root call bind directly. bind finds the
 * six children by id, keeps them in final fields, and fails with the name of the first id not
 * found.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cylelia.R;

/**
 * Built only through bind, so every field is non-null.
 */
public final class FragmentResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final MaterialButton btnExit;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvResult;

  /**
   * Called only with views bind has already found.
   */
  private FragmentResultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull MaterialButton btnExit,
      @NonNull MaterialButton btnSave, @NonNull LinearLayout center, @NonNull TextView textView3,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.btnExit = btnExit;
    this.btnSave = btnSave;
    this.center = center;
    this.textView3 = textView3;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent but
    // keeps it detached, so the root, not the parent, is returned.
    View root = inflater.inflate(R.layout.fragment_result, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null lookup jumps past this block with id naming the view that was not found; the lookups
    // go in field-name order, so bottomButtons is checked first.
    missingId: {
      id = R.id.bottomButtons;
      LinearLayout bottomButtons = rootView.findViewById(id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.btnExit;
      MaterialButton btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast happens only after all six lookups succeed; a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentResultBinding((RelativeLayout) rootView, bottomButtons, btnExit, btnSave,
          center, textView3, tvResult);
    }
    // For example, a missing tvResult leaves id at R.id.tvResult, and the message ends in
    // id/tvResult.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
