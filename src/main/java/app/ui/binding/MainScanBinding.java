/*
 * Binds the mainScan layout, whose root is a CoordinatorLayout, to typed fields. These are plain
 * views, such as the scan arrow image, three texts, a scroll view, an ad container and several
 * spacer views, plus twelve nested bindings for sub-layouts. bind walks the ids in a fixed order.
 * For each sub-layout it first finds the container view and then calls that sub-layout's own bind
 * on it, and the nested binding is what gets stored. The private constructor is called only after
 * all twenty-four lookups have succeeded. Any exception from a nested bind propagates out
 * unchanged.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.View;

public final class MainScanBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView imageScanArrow;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout layoutAdContainer;

  /**
   * layoutCns and the other binding-typed fields hold the nested binding built from a container
   * view. The container view itself is not kept as a separate field here.
   */
  @androidx.annotation.NonNull
  public final WebViewBinding3 layoutCns;

  /**
   * layoutFunc365, layoutFuncAppcheck and layoutFuncReport share the IconItemBinding type. Each is
   * made by its own IconItemBinding.bind call on a different container, so the fields refer to
   * different view trees.
   */
  @androidx.annotation.NonNull
  public final IconItemBinding layoutFunc365;

  @androidx.annotation.NonNull
  public final IconItemBinding layoutFuncAppcheck;

  @androidx.annotation.NonNull
  public final ProgressInfoBinding layoutFuncClean;

  @androidx.annotation.NonNull
  public final IconTextBinding4 layoutFuncNew;

  @androidx.annotation.NonNull
  public final IconTitleBinding layoutFuncPurchase;

  @androidx.annotation.NonNull
  public final IconItemBinding layoutFuncReport;

  @androidx.annotation.NonNull
  public final WeakScanBinding layoutFuncWeakScan;

  @androidx.annotation.NonNull
  public final NotiWarningBinding layoutNotiWarning;

  @androidx.annotation.NonNull
  public final ServiceMenuBinding layoutThreeFunc;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutTopBackgroundHidden;

  @androidx.annotation.NonNull
  public final FuncMenuBinding layoutTopFunc;

  @androidx.annotation.NonNull
  public final GalleryLockBinding layoutTwoFunc;

  @androidx.annotation.NonNull
  public final androidx.core.widget.NestedScrollView nestedScrollView;

  @androidx.annotation.NonNull
  public final android.widget.TextView textLatestScanDate;

  @androidx.annotation.NonNull
  public final android.widget.TextView textLatestUpdateDate;

  @androidx.annotation.NonNull
  public final android.widget.TextView textStartScan;

  @androidx.annotation.NonNull
  public final android.view.View viewBottom;

  @androidx.annotation.NonNull
  public final android.view.View viewEmpty;

  /**
   * viewBottom is declared ahead of viewSecond and viewTop, but the constructor takes viewTop,
   * viewSecond and viewBottom in that order. Field declaration order has no effect on which value
   * each field receives.
   */
  @androidx.annotation.NonNull
  public final android.view.View viewSecond;

  @androidx.annotation.NonNull
  public final android.view.View viewTop;

  @androidx.annotation.NonNull
  public final android.view.View viewTopBackground;

  /**
   * Arguments are positional and many share a type. view1 and view2 become viewTop and viewSecond,
   * followed by viewBottom, viewEmpty and viewTopBackground, all plain View. Swapping two of these
   * at the call site in bind would still compile yet wire the wrong views, so bind's argument
   * order must follow this parameter list exactly.
   */
  private MainScanBinding(@androidx.annotation.NonNull
  androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @androidx.annotation.NonNull
      android.widget.ImageView imageScanArrow,
      @androidx.annotation.NonNull
      android.widget.FrameLayout layoutAdContainer,
      @androidx.annotation.NonNull
      WebViewBinding3 layoutCns,
      @androidx.annotation.NonNull
      IconItemBinding layoutFunc365, @androidx.annotation.NonNull
      IconItemBinding layoutFuncAppcheck, @androidx.annotation.NonNull
      ProgressInfoBinding layoutFuncClean, @androidx.annotation.NonNull
      IconTextBinding4 layoutFuncNew, @androidx.annotation.NonNull
      IconTitleBinding layoutFuncPurchase, @androidx.annotation.NonNull
      IconItemBinding layoutFuncReport, @androidx.annotation.NonNull
      WeakScanBinding layoutFuncWeakScan, @androidx.annotation.NonNull
      NotiWarningBinding layoutNotiWarning, @androidx.annotation.NonNull
      ServiceMenuBinding layoutThreeFunc, @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout layoutTopBackgroundHidden,
      @androidx.annotation.NonNull
      FuncMenuBinding layoutTopFunc, @androidx.annotation.NonNull
      GalleryLockBinding layoutTwoFunc, @androidx.annotation.NonNull
      androidx.core.widget.NestedScrollView nestedScrollView, @androidx.annotation.NonNull
      android.widget.TextView textLatestScanDate,
      @androidx.annotation.NonNull
      android.widget.TextView textLatestUpdateDate, @androidx.annotation.NonNull
      android.widget.TextView textStartScan, @androidx.annotation.NonNull
      android.view.View view1, @androidx.annotation.NonNull
      android.view.View view2, @androidx.annotation.NonNull
      android.view.View viewBottom, @androidx.annotation.NonNull
      android.view.View viewEmpty, @androidx.annotation.NonNull
      android.view.View viewTopBackground) {
    this.rootView = rootView;
    this.imageScanArrow = imageScanArrow;
    this.layoutAdContainer = layoutAdContainer;
    this.layoutCns = layoutCns;
    this.layoutFunc365 = layoutFunc365;
    this.layoutFuncAppcheck = layoutFuncAppcheck;
    this.layoutFuncClean = layoutFuncClean;
    this.layoutFuncNew = layoutFuncNew;
    this.layoutFuncPurchase = layoutFuncPurchase;
    this.layoutFuncReport = layoutFuncReport;
    this.layoutFuncWeakScan = layoutFuncWeakScan;
    this.layoutNotiWarning = layoutNotiWarning;
    this.layoutThreeFunc = layoutThreeFunc;
    this.layoutTopBackgroundHidden = layoutTopBackgroundHidden;
    this.layoutTopFunc = layoutTopFunc;
    this.layoutTwoFunc = layoutTwoFunc;
    this.nestedScrollView = nestedScrollView;
    this.textLatestScanDate = textLatestScanDate;
    this.textLatestUpdateDate = textLatestUpdateDate;
    this.textStartScan = textStartScan;
    // The first positional View parameter is stored as viewTop. bind passes the view it found
    // under viewTop's id here, and the second, found under viewSecond's id, into view2.
    this.viewTop = view1;
    this.viewSecond = view2;
    this.viewBottom = viewBottom;
    this.viewEmpty = viewEmpty;
    this.viewTopBackground = viewTopBackground;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MainScanBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static MainScanBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater, @androidx.annotation.Nullable
  android.view.ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so root is the layout's own CoordinatorLayout. Passing
    // attachToRoot true would return parent instead, and bind would search and cast the parent
    // rather than this layout's root.
    android.view.View root = inflater.inflate(R.layout.mainScan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static MainScanBinding bind(@androidx.annotation.NonNull
  android.view.View rootView) {
    int id;
    // Ids are searched in this order, so when several are absent the error reports the earliest
    // one in the sequence. For example, if both layoutFuncNew and textStartScan are absent, the
    // block breaks at layoutFuncNew. The later ids, including textStartScan, are never looked up.
    missingId: {
      id = R.id.imageScanArrow;
      android.widget.ImageView imageScanArrow = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageScanArrow == null) {
        break missingId;
      }

      id = R.id.layoutAdContainer;
      // The FrameLayout cast means a view with this id of another type fails with
      // ClassCastException rather than the missing-view message.
      android.widget.FrameLayout layoutAdContainer = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutAdContainer == null) {
        break missingId;
      }

      // Sub-layout containers are fetched as a generic View because only their nested binding is
      // kept. After the null check, the sub-layout's bind is called on the container, so each
      // present container is bound before the next id is searched.
      id = R.id.layoutCns;
      View layoutCns = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutCns == null) {
        break missingId;
      }
      WebViewBinding3 binding_layoutCns = WebViewBinding3.bind(layoutCns);

      id = R.id.layoutFunc365;
      View layoutFunc365 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFunc365 == null) {
        break missingId;
      }
      IconItemBinding binding_layoutFunc365 = IconItemBinding.bind(layoutFunc365);

      id = R.id.layoutFuncAppcheck;
      View layoutFuncAppcheck = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFuncAppcheck == null) {
        break missingId;
      }
      IconItemBinding binding_layoutFuncAppcheck = IconItemBinding.bind(layoutFuncAppcheck);

      id = R.id.layoutFuncClean;
      View layoutFuncClean = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFuncClean == null) {
        break missingId;
      }
      ProgressInfoBinding binding_layoutFuncClean = ProgressInfoBinding.bind(layoutFuncClean);

      id = R.id.layoutFuncNew;
      View layoutFuncNew = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFuncNew == null) {
        break missingId;
      }
      IconTextBinding4 binding_layoutFuncNew = IconTextBinding4.bind(layoutFuncNew);

      id = R.id.layoutFuncPurchase;
      View layoutFuncPurchase = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFuncPurchase == null) {
        break missingId;
      }
      IconTitleBinding binding_layoutFuncPurchase = IconTitleBinding.bind(layoutFuncPurchase);

      id = R.id.layoutFuncReport;
      View layoutFuncReport = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFuncReport == null) {
        break missingId;
      }
      IconItemBinding binding_layoutFuncReport = IconItemBinding.bind(layoutFuncReport);

      id = R.id.layoutFuncWeakScan;
      View layoutFuncWeakScan = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFuncWeakScan == null) {
        break missingId;
      }
      WeakScanBinding binding_layoutFuncWeakScan = WeakScanBinding.bind(layoutFuncWeakScan);

      id = R.id.layoutNotiWarning;
      View layoutNotiWarning = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiWarning == null) {
        break missingId;
      }
      NotiWarningBinding binding_layoutNotiWarning = NotiWarningBinding.bind(layoutNotiWarning);

      id = R.id.layoutThreeFunc;
      View layoutThreeFunc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutThreeFunc == null) {
        break missingId;
      }
      ServiceMenuBinding binding_layoutThreeFunc = ServiceMenuBinding.bind(layoutThreeFunc);

      // layoutTopBackgroundHidden is kept as a raw ConstraintLayout rather than a nested binding.
      // The cast therefore applies directly, and a view of another type throws ClassCastException.
      id = R.id.layoutTopBackgroundHidden;
      androidx.constraintlayout.widget.ConstraintLayout layoutTopBackgroundHidden = (androidx.constraintlayout.widget.ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBackgroundHidden == null) {
        break missingId;
      }

      id = R.id.layoutTopFunc;
      View layoutTopFunc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutTopFunc == null) {
        break missingId;
      }
      FuncMenuBinding binding_layoutTopFunc = FuncMenuBinding.bind(layoutTopFunc);

      id = R.id.layoutTwoFunc;
      View layoutTwoFunc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutTwoFunc == null) {
        break missingId;
      }
      GalleryLockBinding binding_layoutTwoFunc = GalleryLockBinding.bind(layoutTwoFunc);

      id = R.id.nestedScrollView;
      androidx.core.widget.NestedScrollView nestedScrollView = (androidx.core.widget.NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.textLatestScanDate;
      android.widget.TextView textLatestScanDate = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textLatestScanDate == null) {
        break missingId;
      }

      id = R.id.textLatestUpdateDate;
      android.widget.TextView textLatestUpdateDate = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textLatestUpdateDate == null) {
        break missingId;
      }

      id = R.id.textStartScan;
      android.widget.TextView textStartScan = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textStartScan == null) {
        break missingId;
      }

      // viewTop and viewSecond are looked up by their own ids but reach the constructor through
      // its view1 and view2 parameters.
      id = R.id.viewTop;
      android.view.View viewTop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.viewSecond;
      android.view.View viewSecond = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewSecond == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      android.view.View viewBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      android.view.View viewEmpty = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = R.id.viewTopBackground;
      android.view.View viewTopBackground = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // Reached only when all twenty-four ids have been found. rootView is cast to
      // CoordinatorLayout, which throws ClassCastException for any other root type. The nested
      // binding objects are passed here, not the container views found above.
      return new MainScanBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, imageScanArrow,
          layoutAdContainer, binding_layoutCns, binding_layoutFunc365, binding_layoutFuncAppcheck,
          binding_layoutFuncClean, binding_layoutFuncNew, binding_layoutFuncPurchase, binding_layoutFuncReport,
          binding_layoutFuncWeakScan, binding_layoutNotiWarning, binding_layoutThreeFunc,
          layoutTopBackgroundHidden, binding_layoutTopFunc, binding_layoutTwoFunc, nestedScrollView,
          textLatestScanDate, textLatestUpdateDate, textStartScan, viewTop, viewSecond, viewBottom,
          viewEmpty, viewTopBackground);
    }
    // The name comes from whichever id was assigned last before the break. For example, a missing
    // viewEmpty gives a message ending in viewEmpty's resource name, since viewTopBackground was
    // never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
