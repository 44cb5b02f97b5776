/*
 * Gives typed access to the five required child views of the image list item layout. Both inflate
 * methods end in bind, which looks up each child by id in a fixed order and throws on the first
 * one missing. The private constructor is reached only from bind, so each instance holds non-null
 * views that stay fixed for its lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file res/layout/image_list_item.xml.
 */
public final class ImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBlock;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textName;

  private ImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageBlock,
      @NonNull ImageView imageIcon, @NonNull ProgressBar progress, @NonNull TextView textCount,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageBlock = imageBlock;
    this.imageIcon = imageIcon;
    this.progress = progress;
    this.textCount = textCount;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned rather than the parent. A given
    // parent still supplies layout params, and attaching is done by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.image_block;
      // Only the root's children are searched, so a root that is not a ViewGroup fails here and
      // the error names image_block.
      ImageView imageBlock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBlock == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, instead
      // of the missing-view error.
      return new ImageItemBinding((ConstraintLayout) rootView, imageBlock, imageIcon, progress,
          textCount, textName);
    }
    // If image_block and image_icon are found but progress is not, id still holds the progress id
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
