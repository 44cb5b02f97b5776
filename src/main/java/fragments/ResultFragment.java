package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarix.v3mobilesecurity.R;

/**
 * Shows a decoded QR code: an icon and title for its type, a heading and the decoded text. The
 * values may be set before the view exists; they are applied when it is created.
 */
public class ResultFragment extends Fragment {
    private String title;
    private String heading;
    private String content;
    private int iconRes;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
    }

    public void setTitle(String title) {
        this.title = title;
        bind();
    }

    public void setHeading(String heading) {
        this.heading = heading;
        bind();
    }

    public void setContent(String content) {
        this.content = content;
        bind();
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        bind();
    }

    private void bind() {
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.qr_result_title)).setText(title);
        ((TextView) view.findViewById(R.id.qr_result_heading)).setText(heading);
        ((TextView) view.findViewById(R.id.qr_result_content)).setText(content);
        if (iconRes != 0) {
            ((ImageView) view.findViewById(R.id.qr_result_icon)).setImageResource(iconRes);
        }
    }
}
