/*
 * Gives typed access to the webView2 layout: a LinearLayout root holding closeBtn, the WebView
 * eosWebview and the ProgressBar loadingImg. inflate builds the tree and passes it to bind, which
 * returns a binding only when all three ids resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WebViewBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final WebView eosWebview;

  @NonNull
  public final ProgressBar loadingImg;

  /**
   * The parameters are of three distinct types, so a misordered call from bind would fail to
   * compile.
   */
  private WebViewBinding2(@NonNull LinearLayout rootView, @NonNull ImageButton closeBtn,
      @NonNull WebView eosWebview, @NonNull ProgressBar loadingImg) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.eosWebview = eosWebview;
    this.loadingImg = loadingImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root itself, so the returned view is the LinearLayout root
    // that bind casts.
    View root = inflater.inflate(R.layout.webView2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run closeBtn, eosWebview, loadingImg. If closeBtn is absent, the other two are
      // never searched for.
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.eosWebview;
      WebView eosWebview = ViewBindings.findChildViewById(rootView, id);
      if (eosWebview == null) {
        break missingId;
      }

      id = R.id.loadingImg;
      ProgressBar loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      // Reached only when all three children were found. It requires rootView to be a
      // LinearLayout.
      return new WebViewBinding2((LinearLayout) rootView, closeBtn, eosWebview, loadingImg);
    }
    // Only a break from the block leads here, so id is the id of the first view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
