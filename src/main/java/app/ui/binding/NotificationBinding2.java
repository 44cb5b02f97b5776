/*
 * Binds the notification screen layout, whose ConstraintLayout root holds a description text, a
 * settings button and a title text. inflate builds the views and passes the root to bind. bind
 * resolves the three views by id. It returns a holder with every field set, or throws an exception
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

/**
 * 알림 이용 화면
 * - 안내 문구
 * - 설정 버튼
 */
public final class NotificationBinding2 implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView description;

    @NonNull
    public final MaterialButton settingButton;

    @NonNull
    public final TextView title;

    /**
     * Fields use shorter names than the ids bind searches for, such as settingButton for
     * notiSettingButton. Renaming an id in the layout therefore means changing the lookup in bind,
     * not the field.
     */
    private NotificationBinding2(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView notiDes,
                                 @NonNull MaterialButton notiSettingBtn,
                                 @NonNull TextView notiTitle) {
        this.root = rootView;
        this.description = notiDes;
        this.settingButton = notiSettingBtn;
        this.title = notiTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NotificationBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 1. 레이아웃을 inflate(원본 뷰를 생성)
     * 2. 생성된 원본 뷰를 bind(원본 뷰) 로 바인딩
     *
     * @param inflater       the layout inflater
     * @param parent         the parent
     * @param attachToParent whether to add the view to the parent
     * @return the binding
     */
    @NonNull
    public static NotificationBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding manually keeps the returned binding tied
        // to the layout root; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.notificationBinding2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        /**
         * 위에서 생성된 원본 뷰를 바인딩 객체에 바인딩
         */
        return bind(root);
    }

    @NonNull
    public static NotificationBinding2 bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Ids are checked in the order description, button, title; this order decides which
            // name the exception reports when more than one view is absent.
            id = R.id.notiDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.notiSettingButton;
            MaterialButton settingButton = ViewBindings.findChildViewById(rootView, id);
            if (settingButton == null) {
                break missingId;
            }

            id = R.id.notiTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new NotificationBinding2(
                    (ConstraintLayout) rootView,
                    description,
                    settingButton,
                    title);
        }
        // The resource name is resolved through rootView's resources, so the message shows the
        // full name of the id whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
