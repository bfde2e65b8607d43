/*
 * Binds the views of the fragment_question_fav layout: a LinearLayout root with a question and an
 * explanation TextView, four RadioButtons in a RadioGroup, a show MaterialButton, plus and minus
 * ImageViews, a ToggleButton and an inner LinearLayout. inflate inflates the layout and hands the
 * root to bind, or callers pass an existing root to bind directly. bind looks up each child once
 * by id and stores it in a final field for direct access later. Unlike the question binding, it
 * has no end button, no card and no field that aliases the root.
 */
package com.cylelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cylelia.R;

/**
 * The private constructor means bind is the only source of instances, and each field is non-null
 * once one exists.
 */
public final class FragmentQuestionFavBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnShow;

  @NonNull
  public final LinearLayout layoutAnswer;

  @NonNull
  public final ImageView minusButton;

  @NonNull
  public final ImageView plusButton;

  @NonNull
  public final RadioButton rdAnswer1;

  @NonNull
  public final RadioButton rdAnswer2;

  @NonNull
  public final RadioButton rdAnswer3;

  @NonNull
  public final RadioButton rdAnswer4;

  @NonNull
  public final RadioGroup rgAnswers;

  @NonNull
  public final ToggleButton toggleFav;

  @NonNull
  public final TextView tvExlaination;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Receives only views that bind has already found, so every argument is non-null.
   */
  private FragmentQuestionFavBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnShow,
      @NonNull LinearLayout layoutAnswer, @NonNull ImageView minusButton,
      @NonNull ImageView plusButton, @NonNull RadioButton rdAnswer1,
      @NonNull RadioButton rdAnswer2, @NonNull RadioButton rdAnswer3,
      @NonNull RadioButton rdAnswer4, @NonNull RadioGroup rgAnswers,
      @NonNull ToggleButton toggleFav, @NonNull TextView tvExlaination,
      @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.btnShow = btnShow;
    this.layoutAnswer = layoutAnswer;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.rdAnswer1 = rdAnswer1;
    this.rdAnswer2 = rdAnswer2;
    this.rdAnswer3 = rdAnswer3;
    this.rdAnswer4 = rdAnswer4;
    this.rgAnswers = rgAnswers;
    this.toggleFav = toggleFav;
    this.tvExlaination = tvExlaination;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionFavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater size the root for that parent while
    // still returning the root itself, which bind requires.
    View root = inflater.inflate(R.layout.fragment_question_fav, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionFavBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each null result breaks out of this block, leaving id at the view that was not found. The
    // twelve lookups run in field-name order, so the first absent one in that order is the only
    // one reported.
    missingId: {
      id = R.id.btnShow;
      MaterialButton btnShow = rootView.findViewById(id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.layoutAnswer;
      LinearLayout layoutAnswer = rootView.findViewById(id);
      if (layoutAnswer == null) {
        break missingId;
      }

      id = R.id.minus_button;
      ImageView minusButton = rootView.findViewById(id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.plus_button;
      ImageView plusButton = rootView.findViewById(id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.rdAnswer1;
      RadioButton rdAnswer1 = rootView.findViewById(id);
      if (rdAnswer1 == null) {
        break missingId;
      }

      id = R.id.rdAnswer2;
      RadioButton rdAnswer2 = rootView.findViewById(id);
      if (rdAnswer2 == null) {
        break missingId;
      }

      id = R.id.rdAnswer3;
      RadioButton rdAnswer3 = rootView.findViewById(id);
      if (rdAnswer3 == null) {
        break missingId;
      }

      id = R.id.rdAnswer4;
      RadioButton rdAnswer4 = rootView.findViewById(id);
      if (rdAnswer4 == null) {
        break missingId;
      }

      id = R.id.rgAnswers;
      RadioGroup rgAnswers = rootView.findViewById(id);
      if (rgAnswers == null) {
        break missingId;
      }

      id = R.id.toggleFav;
      ToggleButton toggleFav = rootView.findViewById(id);
      if (toggleFav == null) {
        break missingId;
      }

      id = R.id.tvExlaination;
      TextView tvExlaination = rootView.findViewById(id);
      if (tvExlaination == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here, after the lookups.
      return new FragmentQuestionFavBinding((LinearLayout) rootView, btnShow, layoutAnswer,
          minusButton, plusButton, rdAnswer1, rdAnswer2, rdAnswer3, rdAnswer4, rgAnswers, toggleFav,
          tvExlaination, tvQuestion);
    }
    // Converts the id into its resource name for the message; a missing rgAnswers, for example,
    // yields a name ending in id/rgAnswers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
