/*
 * Binds the player layout, built around a SurfaceView, seek bar and toolbar: inflate produces the
 * tree and bind resolves each required child by id before calling the private constructor. The
 * root ConstraintLayout doubles as baseLayout. A missing child aborts with a NullPointerException
 * that names the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ConstraintLayout controllerLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SurfaceView surface;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * When built by bind, the first argument and layoutPgPlayerBase are the same root object, so
   * baseLayout and getRoot() are interchangeable.
   */
  private PlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPgPlayer, @NonNull ConstraintLayout layoutPgPlayerBase,
      @NonNull ConstraintLayout layoutPgPlayerController, @NonNull SeekBar seekbarPgPlayer,
      @NonNull SurfaceView surfacePgPlayer, @NonNull TextView textPgPlayerTimeCurrent,
      @NonNull TextView textPgPlayerTimeDuration, @NonNull Toolbar toolbarPg) {
    this.rootView = rootView;
    this.playButton = btnPgPlayer;
    this.baseLayout = layoutPgPlayerBase;
    this.controllerLayout = layoutPgPlayerController;
    this.seekBar = seekbarPgPlayer;
    this.surface = surfacePgPlayer;
    this.currentTimeText = textPgPlayerTimeCurrent;
    this.durationText = textPgPlayerTimeDuration;
    this.toolbar = toolbarPg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's root, which bind
    // expects; attachment, if asked for, happens next.
    View root = inflater.inflate(R.layout.player, parent, false);
    // parent must be non-null here; the one-argument inflate passes null with false and skips this
    // branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {

    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_pg_player;
      ImageButton btnPgPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnPgPlayer == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, and only after the play-button lookup: if that
      // button is missing the error names it, and only then can a root that is not a
      // ConstraintLayout fail here with ClassCastException.
      ConstraintLayout layoutPgPlayerBase = (ConstraintLayout) rootView;

      id = R.id.layout_pg_player_controller;
      // findChildViewById is generic, so the declared type sets the expected class; a view with
      // this id but another type fails with ClassCastException, not the missing-id message.
      ConstraintLayout layoutPgPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (layoutPgPlayerController == null) {
        break missingId;
      }

      id = R.id.seekbar_pg_player;
      SeekBar seekbarPgPlayer = ViewBindings.findChildViewById(rootView, id);
      if (seekbarPgPlayer == null) {
        break missingId;
      }

      id = R.id.surface_pg_player;
      SurfaceView surfacePgPlayer = ViewBindings.findChildViewById(rootView, id);
      if (surfacePgPlayer == null) {
        break missingId;
      }

      id = R.id.text_pg_player_time_current;
      TextView textPgPlayerTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (textPgPlayerTimeCurrent == null) {
        break missingId;
      }

      id = R.id.text_pg_player_time_duration;
      TextView textPgPlayerTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (textPgPlayerTimeDuration == null) {
        break missingId;
      }

      id = R.id.toolbar_pg;
      Toolbar toolbarPg = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPg == null) {
        break missingId;
      }

      return new PlayerBinding((ConstraintLayout) rootView, btnPgPlayer, layoutPgPlayerBase,
          layoutPgPlayerController, seekbarPgPlayer, surfacePgPlayer, textPgPlayerTimeCurrent,
          textPgPlayerTimeDuration, toolbarPg);
    }
    // Reached only by a break, so id holds the last id tried, which is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
