/*
 * Binds the radioRecycler layout, whose root is a ConstraintLayout. It holds a toolbar, a radio
 * group, two material radio buttons, a recycler, a text, a line view, and two further
 * ConstraintLayouts, clDownload and noData. bind resolves each child by id in a fixed order and
 * builds the binding only once all of them are found. layoutRoot is not looked up at all: it is
 * the root view itself, so getRoot() and layoutRoot return the same object.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;

public final class RadioRecyclerBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDownload;

  /**
   * Always the same object as rootView, because bind passes the root for both constructor
   * parameters.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;

  @androidx.annotation.NonNull
  public final android.view.View line;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout noData;

  @androidx.annotation.NonNull
  public final android.widget.RadioGroup radioGroup;

  @androidx.annotation.NonNull
  public final com.google.android.material.radiobutton.MaterialRadioButton radioVirus;

  @androidx.annotation.NonNull
  public final com.google.android.material.radiobutton.MaterialRadioButton radioWeek;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @androidx.annotation.NonNull
  public final android.widget.TextView textEmpty;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Parameters line up with fields by position. line1 is stored as line, and the first and third
   * arguments both receive the root from bind.
   */
  private RadioRecyclerBinding(@androidx.annotation.NonNull
  androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout clDownload,
      @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout layoutRoot, @androidx.annotation.NonNull
      android.view.View line1, @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout noData,
      @androidx.annotation.NonNull
      android.widget.RadioGroup radioGroup,
      @androidx.annotation.NonNull
      com.google.android.material.radiobutton.MaterialRadioButton radioVirus,
      @androidx.annotation.NonNull
      com.google.android.material.radiobutton.MaterialRadioButton radioWeek,
      @androidx.annotation.NonNull
      androidx.recyclerview.widget.RecyclerView recycler, @androidx.annotation.NonNull
      android.widget.TextView textEmpty,
      @androidx.annotation.NonNull
      androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.clDownload = clDownload;
    this.layoutRoot = layoutRoot;
    this.line = line1;
    this.noData = noData;
    this.radioGroup = radioGroup;
    this.radioVirus = radioVirus;
    this.radioWeek = radioWeek;
    this.recycler = recycler;
    this.textEmpty = textEmpty;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RadioRecyclerBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RadioRecyclerBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater, @androidx.annotation.Nullable
  android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the layout's own ConstraintLayout, which bind later casts
    // and reuses as layoutRoot. When attachToParent is true, the root is added to parent
    // afterwards.
    android.view.View root = inflater.inflate(R.layout.radioRecycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RadioRecyclerBinding bind(@androidx.annotation.NonNull
  android.view.View rootView) {
    int id;
    // The labeled block keeps id at the last searched value, and a null lookup jumps past the
    // return to build the error. For example, if clDownload and line exist but noData does not, id
    // holds noData's id at the break, and radioGroup onward are never searched.
    missingId: {
      id = R.id.clDownload;
      androidx.constraintlayout.widget.ConstraintLayout clDownload = (androidx.constraintlayout.widget.ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clDownload == null) {
        break missingId;
      }

      // The root is cast directly rather than searched, so no null check or break follows. This
      // cast runs after clDownload is found: a missing clDownload reports NullPointerException
      // first, while a root of another type throws ClassCastException here before line is
      // searched.
      androidx.constraintlayout.widget.ConstraintLayout layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.line;
      android.view.View line = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.noData;
      androidx.constraintlayout.widget.ConstraintLayout noData = (androidx.constraintlayout.widget.ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      android.widget.RadioGroup radioGroup = (android.widget.RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // radioVirus and radioWeek are looked up by id independently of radioGroup. Whether they sit
      // inside that group is decided by the layout, not by this code.
      id = R.id.radioVirus;
      com.google.android.material.radiobutton.MaterialRadioButton radioVirus = (com.google.android.material.radiobutton.MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radioVirus == null) {
        break missingId;
      }

      id = R.id.radioWeek;
      com.google.android.material.radiobutton.MaterialRadioButton radioWeek = (com.google.android.material.radiobutton.MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radioWeek == null) {
        break missingId;
      }

      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      android.widget.TextView textEmpty = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // layoutRoot fills both the rootView and layoutRoot slots, so both fields refer to the one
      // root. All other arguments are the views found above, in the constructor's parameter order.
      return new RadioRecyclerBinding(layoutRoot, clDownload, layoutRoot, line, noData, radioGroup,
          radioVirus, radioWeek, recycler, textEmpty, toolbar);
    }
    // The message is built from the resource name of the id that was not found. For example, a
    // missing toolbar, the last lookup, produces a message naming toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
