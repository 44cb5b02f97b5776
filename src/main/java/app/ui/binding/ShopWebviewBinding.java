/*
 * Binds the shop_webview layout, a ConstraintLayout root with a close ImageButton, a ProgressBar
 * and a WebView. bind looks up the three children by ID and builds the binding only when all are
 * found. Otherwise it throws with the resource name of the first missing ID.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 레이아웃의 뷰를 묶는 뷰 바인딩 클래스입니다.
 */
public final class ShopWebviewBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageButton closeButton;

  @androidx.annotation.NonNull
  public final ProgressBar loadingIndicator;

  @androidx.annotation.NonNull
  public final WebView shopWebview;

  /**
   * Maps the layout's close_btn and loading_img views to the fields closeButton and
   * loadingIndicator.
   */
  private ShopWebviewBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageButton closeBtn,
      @androidx.annotation.NonNull ProgressBar loadingImg,
      @androidx.annotation.NonNull WebView shopWebview) {
    this.rootView = rootView;
    this.closeButton = closeBtn;
    this.loadingIndicator = loadingImg;
    this.shopWebview = shopWebview;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ShopWebviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ShopWebviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        R.layout.shop_webview, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ShopWebviewBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.close_btn;
      ImageButton closeBtn = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.loading_img;
      // The loading_img view must be a ProgressBar; any other type makes the cast throw
      // ClassCastException.
      ProgressBar loadingImg = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.shop_webview;
      // The WebView is looked up last, so a layout missing both it and close_btn reports
      // close_btn.
      WebView shopWebview = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shopWebview == null) {
        break missingId;
      }

      return new ShopWebviewBinding((ConstraintLayout) rootView, closeBtn, loadingImg, shopWebview);
    }
    // Example: with shop_webview absent, id holds R.id.shop_webview and the message reads "Missing
    // required view with ID: " followed by that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
