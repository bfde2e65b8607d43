/*
 * Binds the activity_login layout, whose root is a RelativeLayout holding a Facebook LoginButton
 * and a Google SignInButton. inflate creates the tree, attaches it only on request and passes it
 * to bind. bind finds both buttons by id and builds the binding, or throws an exception that names
 * the first missing id.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.cylelia.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoginButton buttonFacebookLogin;

  @NonNull
  public final SignInButton googleSignInButton;

  /**
   * Called only from bind once both buttons have been found.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LoginButton buttonFacebookLogin, @NonNull SignInButton googleSignInButton) {
    this.rootView = rootView;
    this.buttonFacebookLogin = buttonFacebookLogin;
    this.googleSignInButton = googleSignInButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the RelativeLayout root that bind casts;
    // any attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.buttonFacebookLogin;
      LoginButton buttonFacebookLogin = rootView.findViewById(id);
      if (buttonFacebookLogin == null) {
        break missingId;
      }

      // If the Facebook button was found but this lookup fails, id now holds
      // R.id.google_sign_in_button, and that is the name reported below.
      id = R.id.google_sign_in_button;
      SignInButton googleSignInButton = rootView.findViewById(id);
      if (googleSignInButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityLoginBinding((RelativeLayout) rootView, buttonFacebookLogin,
          googleSignInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
