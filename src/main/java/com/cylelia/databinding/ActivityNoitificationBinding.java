/*
 * Binds the activity_noitification layout to typed, final fields: two editable text fields, a
 * MaterialButton, three image views, a toolbar, a title and a LinearLayout named progressBar.
 * inflate creates the tree from the layout, attaches it to a parent only when asked, and passes
 * the root to bind. bind looks up the nine children in a fixed order and builds the binding only
 * when all of them are found; otherwise it throws, naming the first id that is missing.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cylelia.R;

public final class ActivityNoitificationBinding implements ViewBinding {
  /**
   * Root view of the layout, reached through getRoot; bind casts the given view to LinearLayout to
   * obtain it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSend;

  /**
   * Here etTitle and etDescription are EditText, so their text can be read back and changed,
   * unlike the TextView etTitle on other screens.
   */
  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgDone;

  @NonNull
  public final AppCompatImageView imgNoitification;

  /**
   * Held as a LinearLayout, so it is shown or hidden through visibility and has no progress value
   * to set.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after it has checked each of the nine child views against null.
   */
  private ActivityNoitificationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSend, @NonNull EditText etDescription, @NonNull EditText etTitle,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgDone,
      @NonNull AppCompatImageView imgNoitification, @NonNull LinearLayout progressBar,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.imgBack = imgBack;
    this.imgDone = imgDone;
    this.imgNoitification = imgNoitification;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoitificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached variant: nothing is attached, so the caller must install getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoitificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the return value is the layout root rather than the parent,
    // and the parent serves only to supply layout parameters.
    View root = inflater.inflate(R.layout.activity_noitification, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoitificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On each failed lookup, break exits the labelled block with id still set to the id just
    // searched. For example, if imgNoitification is missing, btnSend, etDescription, etTitle,
    // imgBack and imgDone are found first, and the exception reports imgNoitification.
    missingId: {
      id = R.id.btnSend;
      MaterialButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etTitle;
      // The id etTitle is looked up as an EditText; if the layout declares some other widget type
      // for it, this line throws ClassCastException.
      EditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDone;
      AppCompatImageView imgDone = rootView.findViewById(id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.imgNoitification;
      AppCompatImageView imgNoitification = rootView.findViewById(id);
      if (imgNoitification == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast fails if the layout's top
      // element is not a LinearLayout.
      return new ActivityNoitificationBinding((LinearLayout) rootView, btnSend, etDescription,
          etTitle, imgBack, imgDone, imgNoitification, progressBar, toolbar, tvTitle);
    }
    // The resource name of the failing id, not its number, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
