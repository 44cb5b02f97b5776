package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarix.v3mobilesecurity.R;

/**
 * Shows a QR code whose URL was found harmful (or could not be checked): a title, a message and
 * the decoded text. The values may be set before the view exists.
 */
public class WarningFragment extends Fragment {
    private String title;
    private String message;
    private String content;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_warning, container, false);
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

    public void setMessage(String message) {
        this.message = message;
        bind();
    }

    public void setContent(String content) {
        this.content = content;
        bind();
    }

    private void bind() {
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.qr_warning_title)).setText(title);
        ((TextView) view.findViewById(R.id.qr_warning_message)).setText(message);
        ((TextView) view.findViewById(R.id.qr_warning_content)).setText(content);
    }
}
