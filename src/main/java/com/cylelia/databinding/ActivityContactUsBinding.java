/*
 * Connects the contact-us screen layout to typed view references. inflate loads
 * R.layout.activity_contact_us and hands its root to bind, which finds fourteen views by ID under
 * that root and keeps them in final public fields. The text views, card containers, the email
 * image button, the back image, the progressBar container and the toolbar are then reached through
 * those fields, and getRoot returns the LinearLayout root.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cylelia.R;

public final class ActivityContactUsBinding implements ViewBinding {
  /**
   * Layout root that getRoot returns; its type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etDescription;

  @NonNull
  public final TextView etEmail;

  @NonNull
  public final TextView etSkype;

  @NonNull
  public final TextView etTitle;

  @NonNull
  public final TextView etWhatapp;

  @NonNull
  public final TextView etYoutube;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ImageButton imgOpenEmail;

  @NonNull
  public final CardView layoutEmail;

  @NonNull
  public final CardView layoutSkype;

  @NonNull
  public final CardView layoutWhatsapp;

  @NonNull
  public final CardView layoutYoutube;

  /**
   * Declared as a LinearLayout, so the view with ID progressBar in the layout must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ActivityContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView etDescription, @NonNull TextView etEmail, @NonNull TextView etSkype,
      @NonNull TextView etTitle, @NonNull TextView etWhatapp, @NonNull TextView etYoutube,
      @NonNull AppCompatImageView imgBack, @NonNull ImageButton imgOpenEmail,
      @NonNull CardView layoutEmail, @NonNull CardView layoutSkype, @NonNull CardView layoutWhatsapp,
      @NonNull CardView layoutYoutube, @NonNull LinearLayout progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.etEmail = etEmail;
    this.etSkype = etSkype;
    this.etTitle = etTitle;
    this.etWhatapp = etWhatapp;
    this.etYoutube = etYoutube;
    this.imgBack = imgBack;
    this.imgOpenEmail = imgOpenEmail;
    this.layoutEmail = layoutEmail;
    this.layoutSkype = layoutSkype;
    this.layoutWhatsapp = layoutWhatsapp;
    this.layoutYoutube = layoutYoutube;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root, not parent, so bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    // When attaching, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // The last ID assigned before a break is the one whose view is missing, and it is read after
    // the block.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // error; lookups run top to bottom, so with two missing views only the earlier one is named.
    missingId: {
      id = R.id.etDescription;
      TextView etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextView etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etSkype;
      TextView etSkype = rootView.findViewById(id);
      if (etSkype == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextView etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.etWhatapp;
      TextView etWhatapp = rootView.findViewById(id);
      if (etWhatapp == null) {
        break missingId;
      }

      id = R.id.etYoutube;
      TextView etYoutube = rootView.findViewById(id);
      if (etYoutube == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgOpenEmail;
      ImageButton imgOpenEmail = rootView.findViewById(id);
      if (imgOpenEmail == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      CardView layoutEmail = rootView.findViewById(id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutSkype;
      CardView layoutSkype = rootView.findViewById(id);
      if (layoutSkype == null) {
        break missingId;
      }

      id = R.id.layoutWhatsapp;
      CardView layoutWhatsapp = rootView.findViewById(id);
      if (layoutWhatsapp == null) {
        break missingId;
      }

      id = R.id.layoutYoutube;
      CardView layoutYoutube = rootView.findViewById(id);
      if (layoutYoutube == null) {
        break missingId;
      }

      // findViewById's generic result is cast to the declared type, so a view of another class
      // under this ID fails with ClassCastException rather than the missing-view error.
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

      // Runs only after all fourteen views were found.
      return new ActivityContactUsBinding((LinearLayout) rootView, etDescription, etEmail, etSkype,
          etTitle, etWhatapp, etYoutube, imgBack, imgOpenEmail, layoutEmail, layoutSkype,
          layoutWhatsapp, layoutYoutube, progressBar, toolbar);
    }
    // If layoutSkype were missing, id would equal R.id.layoutSkype and the message would end with
    // a name of the form package:id/layoutSkype.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
