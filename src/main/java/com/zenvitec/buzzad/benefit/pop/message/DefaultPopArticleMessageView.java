/*
 * Default article message that inflates a layout holding a native article view plus title and
 * description text, shows the article title, and counts down from the base default.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView;

public class DefaultPopArticleMessageView extends PopArticleMessageView {
    private final NativeArticleView nativeArticleView;
    private TextView titleView;
    private TextView descriptionView;

    public DefaultPopArticleMessageView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bz_view_article_message, this);

        // The article view is kept so the base class can bind the article to it in setArticle.
        nativeArticleView = findViewById(R.id.bzPopMessageNativeArticle);
        titleView = this.findViewById(R.id.textTitle);
        descriptionView = this.findViewById(R.id.textDescription);
    }

    @Override
    @NonNull
    public String getMessage() {
        // Returns the title currently shown, which is the article title after setArticle, or
        // whatever setText received for a null title before that.
        return titleView.getText().toString();
    }

    @Override
    @NonNull
    public NativeArticleView getNativeArticleView() {
        return nativeArticleView;
    }

    @Override
    public void updateView(@Nullable String title, int remainingSeconds) {
        // A null title, which the base passes on ticks before any article is set, goes straight to
        // setText.
        titleView.setText(title);
        descriptionView.setText(this.getContext().getString(R.string.bz_pop_message_view_description, remainingSeconds));
    }

    @Override
    public int getDurationInSeconds() {
        return DEFAULT_DURATION_IN_SECOND;
    }
}
