// Stand-in for the Hover library (io.mattcarroll.hover; not served): the menu behind the floating
// icon, made of sections, each with its icon button, its content and an optional message.
package io.mattcarroll.hover;

import android.view.View;
import android.widget.ImageButton;

import java.util.List;

public abstract class k_2 {
    public abstract String getId();

    public abstract int getSectionCount();

    public abstract c_2 getSection(int index);

    public abstract c_2 getSection(d_2 id);

    public abstract List<c_2> getSections();

    public static class d_2 {
        private final String id;

        public d_2(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static class c_2 {
        private final d_2 id;
        private final ImageButton tabView;
        private final Content content;
        private final View messageView;

        public c_2(d_2 id, ImageButton tabView, Content content, View messageView) {
            this.id = id;
            this.tabView = tabView;
            this.content = content;
            this.messageView = messageView;
        }

        /** The section's icon button. */
        public ImageButton e() {
            return tabView;
        }

        Content content() {
            return content;
        }

        View messageView() {
            return messageView;
        }
    }
}
