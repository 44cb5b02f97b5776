/*
 * Binds the URL list layout: add and remove buttons, a RecyclerView for the entries, an
 * empty-state image and text, a top divider line and a spacer view. inflate builds the tree and
 * optionally attaches it, then hands it to bind. bind looks up each of the seven children by id
 * before constructing the binding, and callers that already hold the inflated view can call bind
 * directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class UrlListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnRemove;

  /**
   * Resolved from the dummy_for_toolbar_height id. The field name differs from the id, so a search
   * for the id will not find this field by name.
   */
  @NonNull
  public final View toolbarSpacer;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final RecyclerView urlList;

  @NonNull
  public final View viewLineTop;

  /**
   * The fourth argument becomes toolbarSpacer. Arguments are positional and several share the View
   * or MaterialButton type, so swapping two of them still compiles but binds the wrong views.
   */
  private UrlListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAdd,
      @NonNull MaterialButton btnRemove, @NonNull View dummyForToolbarHeight, @NonNull ImageView imgEmpty,
      @NonNull TextView textEmpty, @NonNull RecyclerView urlList, @NonNull View viewLineTop) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnRemove = btnRemove;
    this.toolbarSpacer = dummyForToolbarHeight;
    this.imgEmpty = imgEmpty;
    this.textEmpty = textEmpty;
    this.urlList = urlList;
    this.viewLineTop = viewLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. When attachToParent is true, the explicit addView that follows does the attaching,
    // and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.url_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlListBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_add;
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.dummy_for_toolbar_height;
      // Plain View is the lookup type here, so any widget carrying this id is accepted; only its
      // absence stops the binding.
      View toolbarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpacer == null) {
        break missingId;
      }

      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.url_list;
      RecyclerView urlList = ViewBindings.findChildViewById(rootView, id);
      if (urlList == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      return new UrlListBinding((ConstraintLayout) rootView, btnAdd, btnRemove, toolbarSpacer,
          imgEmpty, textEmpty, urlList, viewLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
