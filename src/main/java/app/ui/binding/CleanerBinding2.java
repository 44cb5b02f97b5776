/*
 * Holds typed references to the views of the cleaner screen layout so callers can reach each child
 * without repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * hands the new view to bind, or by calling bind directly on a view that is already inflated. bind
 * finds every required child by id. It either builds the instance with all of them or throws a
 * NullPointerException naming the first id it could not find. Every field is final and set once in
 * the private constructor, so a returned instance never changes which views it points to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.cleaner.ui.CleanerProgressView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class CleanerBinding2 implements ViewBinding {
  /**
   * Holds the same view object as rootLayout, and getRoot returns this one.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final ConstraintLayout downloadLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialRadioButton apkRadio;

  @NonNull
  public final MaterialRadioButton fileRadio;

  @NonNull
  public final MaterialRadioButton photoRadio;

  @NonNull
  public final MaterialRadioButton totalRadio;

  @NonNull
  public final MaterialRadioButton videoRadio;

  /**
   * Filled from the child whose id is R.id.line, not from an id matching this field's name.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final RadioGroup menuRadioGroup;

  @NonNull
  public final ConstraintLayout noDataLayout;

  @NonNull
  public final CleanerProgressView progressView;

  /**
   * Not a separate child. bind fills it by casting the root view itself, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView emptyText;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found and checked for null.
   */
  private CleanerBinding2(@NonNull ConstraintLayout root, @NonNull MaterialButton startButton,
      @NonNull ConstraintLayout downloadLayout, @NonNull RecyclerView recyclerView,
      @NonNull MaterialRadioButton apkRadio, @NonNull MaterialRadioButton fileRadio,
      @NonNull MaterialRadioButton photoRadio, @NonNull MaterialRadioButton totalRadio,
      @NonNull MaterialRadioButton videoRadio, @NonNull View topLine, @NonNull View bottomLine,
      @NonNull RadioGroup menuRadioGroup, @NonNull ConstraintLayout noDataLayout,
      @NonNull CleanerProgressView progressView, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView emptyText) {
    this.root = root;
    this.startButton = startButton;
    this.downloadLayout = downloadLayout;
    this.recyclerView = recyclerView;
    this.apkRadio = apkRadio;
    this.fileRadio = fileRadio;
    this.photoRadio = photoRadio;
    this.totalRadio = totalRadio;
    this.videoRadio = videoRadio;
    this.topLine = topLine;
    this.bottomLine = bottomLine;
    this.menuRadioGroup = menuRadioGroup;
    this.noDataLayout = noDataLayout;
    this.progressView = progressView;
    this.rootLayout = rootLayout;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CleanerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off even when attaching was asked for, so the call returns the
    // layout's own root rather than parent. A non-null parent still supplies the layout parameters
    // for that root.
    View root = inflater.inflate(R.layout.cleanerLayout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static CleanerBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is reassigned before every lookup, so at a break it holds the id that was not found. For
    // example, if the layout lacks videoRadio, the first seven lookups succeed and the message
    // names videoRadio's resource.
    missingId: {
      id = R.id.startButton;
      // findChildViewById searches the views beneath rootView and returns null when none carries
      // the id.
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.downloadLayout;
      ConstraintLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.apkRadio;
      MaterialRadioButton apkRadio = ViewBindings.findChildViewById(rootView, id);
      if (apkRadio == null) {
        break missingId;
      }

      id = R.id.fileRadio;
      MaterialRadioButton fileRadio = ViewBindings.findChildViewById(rootView, id);
      if (fileRadio == null) {
        break missingId;
      }

      id = R.id.photoRadio;
      MaterialRadioButton photoRadio = ViewBindings.findChildViewById(rootView, id);
      if (photoRadio == null) {
        break missingId;
      }

      id = R.id.totalRadio;
      MaterialRadioButton totalRadio = ViewBindings.findChildViewById(rootView, id);
      if (totalRadio == null) {
        break missingId;
      }

      id = R.id.videoRadio;
      MaterialRadioButton videoRadio = ViewBindings.findChildViewById(rootView, id);
      if (videoRadio == null) {
        break missingId;
      }

      // The topLine field pairs with the id R.id.line. If either name changes, this lookup must be
      // updated to keep them matched.
      id = R.id.line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.menuRadioGroup;
      RadioGroup menuRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuRadioGroup == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      ConstraintLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.progressView;
      CleanerProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast runs before the emptyText lookup. A root that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-view message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast root and rootLayout are the same view, passed in twice.
      return new CleanerBinding2((ConstraintLayout) rootView, startButton, downloadLayout,
          recyclerView, apkRadio, fileRadio, photoRadio, totalRadio, videoRadio, topLine,
          bottomLine, menuRadioGroup, noDataLayout, progressView, rootLayout, emptyText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
