/*
 * Binds a detail screen's view tree to typed fields: a toolbar, an icon with a mask view, a
 * description and label, and five title/value text pairs. The inflate overloads inflate
 * R.layout.detail, optionally attach it to a parent, and delegate to bind. bind runs eighteen id
 * lookups in a fixed order. Only if all succeed does it pass them, in the constructor's parameter
 * order, to build an immutable binding. The first lookup that returns null stops the chain, and
 * its id is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

public final class DetailBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private and returned by getRoot. It is the view given to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound from R.id.barrier. A Barrier is a ConstraintLayout helper that extends View, so it is
     * found by id like any visible child.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ImageView imageIcon;

    /**
     * Bound from R.id.image_mask as a plain View, so any widget class in the layout satisfies the
     * lookup.
     */
    @NonNull
    public final View imageMask;

    /**
     * Bound from R.id.text_des.
     */
    @NonNull
    public final TextView textDescription;

    @NonNull
    public final TextView textLabel;

    /**
     * The five textTitle fields pair with the five textValue fields by suffix: Kind, Name, Path,
     * State and Time. Each is bound from the id text_title_ or text_value_ followed by that suffix
     * in lower case.
     */
    @NonNull
    public final TextView textTitleKind;

    @NonNull
    public final TextView textTitleName;

    @NonNull
    public final TextView textTitlePath;

    @NonNull
    public final TextView textTitleState;

    @NonNull
    public final TextView textTitleTime;

    @NonNull
    public final TextView textValueKind;

    @NonNull
    public final TextView textValueName;

    @NonNull
    public final TextView textValuePath;

    @NonNull
    public final TextView textValueState;

    @NonNull
    public final TextView textValueTime;

    /**
     * This is the androidx appcompat Toolbar, not android.widget.Toolbar. The view with id toolbar
     * must be the appcompat class, or the cast in bind throws.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Bound from R.id.view_line as a plain View.
     */
    @NonNull
    public final View viewLine;

    /**
     * Twelve of the nineteen parameters are TextView, so an argument passed out of order compiles
     * and silently puts, for example, a value text into a title field. The call in bind must keep
     * exactly this order.
     */
    private DetailBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier, @NonNull MaterialButton btnAction,
                          @NonNull ImageView imageIcon, @NonNull View imageMaskView, @NonNull TextView textDes, @NonNull TextView textLabel,
                          @NonNull TextView titleKind, @NonNull TextView titleName, @NonNull TextView titlePath, @NonNull TextView tiltleState,
                          @NonNull TextView tiltleTime, @NonNull TextView valueKind, @NonNull TextView textName, @NonNull TextView textPath,
                          @NonNull TextView textState, @NonNull TextView textTime, @NonNull Toolbar toolbar, @NonNull View viewLine) {
        this.root = rootView;
        this.barrier = barrier;
        this.actionButton = btnAction;
        this.imageIcon = imageIcon;
        this.imageMask = imageMaskView;
        this.textDescription = textDes;
        this.textLabel = textLabel;
        this.textTitleKind = titleKind;
        this.textTitleName = titleName;
        this.textTitlePath = titlePath;
        this.textTitleState = tiltleState;
        this.textTitleTime = tiltleTime;
        this.textValueKind = valueKind;
        this.textValueName = textName;
        this.textValuePath = textPath;
        this.textValueState = textState;
        this.textValueTime = textTime;
        this.toolbar = toolbar;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given container layout
        // params. The caller must add getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for it. attachToRoot
        // stays false, and adding the view is done by hand. If attachToParent is true, parent must
        // be non-null, or addView throws a NullPointerException.
        View view = inflater.inflate(R.layout.detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing id is reported.
        int missingId;
        // Like missingId, these locals are declared ahead of the chain. Each is assigned just
        // before its own null check and read only in the final constructor call.
        String resourceId;
        TextView valueTime;
        TextView valueState;
        TextView valuePath;
        TextView valueName;
        TextView valueKind;
        TextView titleTime;
        TextView titleState;
        TextView titlePath;
        TextView titleName;
        TextView titleKind;
        TextView textLabel;
        TextView textDes;
        // findChildViewById searches beneath rootView, not rootView itself. A view found under an
        // id but of a different class throws ClassCastException here rather than being reported as
        // missing.
        Barrier barrierLabel = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.barrier);
        if (barrierLabel == null) {
            missingId = R.id.barrier;
        } else {
            MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.btn_action);
            if (actionButton == null) {
                missingId = R.id.btn_action;
            } else {
                ImageView imageIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.image_icon);
                if (imageIcon == null) {
                    missingId = R.id.image_icon;
                } else {
                    View imageMask = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.image_mask);
                    if (imageMask == null) {
                        missingId = R.id.image_mask;
                    } else {
                        textDes = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_des);
                        if (textDes == null) {
                            missingId = R.id.text_des;
                        } else {
                            textLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_label);
                            if (textLabel == null) {
                                missingId = R.id.text_label;
                            } else {
                                // The five title lookups run in Kind, Name, Path, State, Time
                                // order. The five value lookups below repeat that order, so the
                                // reported id depends on which pair member is absent first.
                                titleKind = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_title_kind);
                                if (titleKind == null) {
                                    missingId = R.id.text_title_kind;
                                } else {
                                    titleName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_title_name);
                                    if (titleName == null) {
                                        missingId = R.id.text_title_name;
                                    } else {
                                        titlePath = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_title_path);
                                        if (titlePath == null) {
                                            missingId = R.id.text_title_path;
                                        } else {
                                            titleState = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_title_state);
                                            if (titleState == null) {
                                                missingId = R.id.text_title_state;
                                            } else {
                                                titleTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_title_time);
                                                if (titleTime == null) {
                                                    missingId = R.id.text_title_time;
                                                } else {
                                                    valueKind = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_value_kind);
                                                    if (valueKind == null) {
                                                        missingId = R.id.text_value_kind;
                                                    } else {
                                                        valueName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_value_name);
                                                        if (valueName == null) {
                                                            missingId = R.id.text_value_name;
                                                        } else {
                                                            valuePath = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_value_path);
                                                            if (valuePath == null) {
                                                                missingId = R.id.text_value_path;
                                                            } else {
                                                                valueState = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_value_state);
                                                                if (valueState == null) {
                                                                    missingId = R.id.text_value_state;
                                                                } else {
                                                                    valueTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_value_time);
                                                                    if (valueTime == null) {
                                                                        missingId = R.id.text_value_time;
                                                                    } else {
                                                                        // Only after all twelve text views are found are the
                                                                        // toolbar and divider line looked up, as the last
                                                                        // two of the eighteen checks.
                                                                        Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                        if (toolbar == null) {
                                                                            missingId = R.id.toolbar;
                                                                        } else {
                                                                            View lineView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.view_line);
                                                                            if (lineView == null) {
                                                                                missingId = R.id.view_line;
                                                                            } else {
                                                                                // rootView must itself be a ConstraintLayout.
                                                                                // Otherwise this cast throws ClassCastException even
                                                                                // though every child was found.
                                                                                return new DetailBinding((ConstraintLayout) rootView, barrierLabel, actionButton, imageIcon, imageMask,
                                                                                        textDes, textLabel, titleKind, titleName, titlePath, titleState, titleTime,
                                                                                        valueKind, valueName, valuePath, valueState, valueTime, toolbar, lineView);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if the first eleven lookups succeed but text_value_kind is absent, missingId
        // holds R.id.text_value_kind and the six later lookups never run. getResourceName expands
        // the id to its package:id/text_value_kind form, which is appended to the message.
        resourceId = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }
}
