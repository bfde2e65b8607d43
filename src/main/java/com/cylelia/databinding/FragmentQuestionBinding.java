/*
 * Binds the views of the fragment_question layout: a LinearLayout root holding a question and an
 * explanation TextView, four RadioButtons inside a RadioGroup, show and end MaterialButtons, plus
 * and minus ImageViews, a ToggleButton, a CardView and an inner LinearLayout. Callers either use
 * inflate, which inflates the layout and hands its root to bind, or pass an already inflated root
 * straight to bind. bind finds each child by id once and keeps it in a final field, so later code
 * reads views directly without searching the tree again. The binding holds only these references
 * and no other state.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cylelia.R;

/**
 * Instances come only from bind, since the constructor is private, so every field is set once and
 * is non-null after a successful bind.
 */
public final class FragmentQuestionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, handed out by getRoot; it is the same object that main refers to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEnd;

  @NonNull
  public final MaterialButton btnShow;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout layoutAnswer;

  /**
   * Not found by id: bind casts the root itself, so this always equals rootView.
   */
  @NonNull
  public final LinearLayout main;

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
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private FragmentQuestionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnEnd,
      @NonNull MaterialButton btnShow, @NonNull CardView cardView, @NonNull LinearLayout layoutAnswer,
      @NonNull LinearLayout main, @NonNull ImageView minusButton, @NonNull ImageView plusButton,
      @NonNull RadioButton rdAnswer1, @NonNull RadioButton rdAnswer2,
      @NonNull RadioButton rdAnswer3, @NonNull RadioButton rdAnswer4,
      @NonNull RadioGroup rgAnswers, @NonNull ToggleButton toggleFav,
      @NonNull TextView tvExlaination, @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.btnShow = btnShow;
    this.cardView = cardView;
    this.layoutAnswer = layoutAnswer;
    this.main = main;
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
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for that
    // parent without adding the view, and it returns the layout root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id just
    // searched, while a full pass returns from inside it. Lookups run in field-name order, so if
    // both btnEnd and btnShow are absent, only btnEnd is reported.
    missingId: {
      id = R.id.btnEnd;
      MaterialButton btnEnd = rootView.findViewById(id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btnShow;
      MaterialButton btnShow = rootView.findViewById(id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layoutAnswer;
      LinearLayout layoutAnswer = rootView.findViewById(id);
      if (layoutAnswer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException rather than the
      // missing-view error.
      LinearLayout main = (LinearLayout) rootView;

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

      // Reached only when all fourteen lookups found views; the root is passed twice, as rootView
      // and as main.
      return new FragmentQuestionBinding((LinearLayout) rootView, btnEnd, btnShow, cardView,
          layoutAnswer, main, minusButton, plusButton, rdAnswer1, rdAnswer2, rdAnswer3, rdAnswer4,
          rgAnswers, toggleFav, tvExlaination, tvQuestion);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // tvQuestion leaves id at R.id.tvQuestion, and the message ends in id/tvQuestion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
