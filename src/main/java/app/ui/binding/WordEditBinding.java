/*
 * Binds the word_edit layout: inflate creates the view tree and bind fetches its buttons, word
 * input, list, text labels and base view by id, then passes them with the root ConstraintLayout to
 * the private constructor. Each lookup must succeed; the first one that fails ends binding with a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class WordEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton completeButton;

  @NonNull
  public final EditText wordEdit;

  @NonNull
  public final RecyclerView wordList;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View editBase;

  /**
   * Called only from bind after every lookup succeeded, so each final field is non-null for the
   * life of the binding.
   */
  private WordEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAdd, @NonNull ImageButton btnClose, @NonNull MaterialButton btnComplete,
      @NonNull EditText editWord, @NonNull RecyclerView recycler,
      @NonNull TextView textDes, @NonNull TextView textEmpty, @NonNull TextView textTitle,
      @NonNull View viewEditBase) {
    this.rootView = rootView;
    this.addButton = btnAdd;
    this.closeButton = btnClose;
    this.completeButton = btnComplete;
    this.wordEdit = editWord;
    this.wordList = recycler;
    this.descriptionText = textDes;
    this.emptyText = textEmpty;
    this.titleText = textTitle;
    this.editBase = viewEditBase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that the view passed to bind is the layout's root; the parent, if
    // any, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.word_edit, parent, false);
    // A true flag requires a non-null parent; the one-argument inflate passes null and false so it
    // never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordEditBinding bind(@NonNull View rootView) {

    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookup order sets which id the error reports: if both btn_add and text_title are missing,
      // the message names btn_add.
      id = R.id.btn_add;
      ImageButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      // The declared MaterialButton type is what the generic lookup casts to, so a view with this
      // id of another class fails with ClassCastException.
      MaterialButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.edit_word;
      EditText editWord = ViewBindings.findChildViewById(rootView, id);
      if (editWord == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_des;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_edit_base;
      // Typed as plain View, so any view class with this id is accepted.
      View viewEditBase = ViewBindings.findChildViewById(rootView, id);
      if (viewEditBase == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups pass; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new WordEditBinding((ConstraintLayout) rootView, btnAdd, btnClose, btnComplete,
          editWord, recycler, textDes, textEmpty, textTitle, viewEditBase);
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
