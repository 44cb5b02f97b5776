/*
 * Article message base that keeps the bound article so countdown ticks can re-render its title
 * alongside the seconds.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView;

public abstract class PopArticleMessageView extends PopMessageView {
    /**
     * Null until setArticle; ticks before that pass a null title to the subclass.
     */
    private NativeArticle article;

    public PopArticleMessageView(@NonNull Context context) {
        super(context);
    }

    @NonNull
    abstract public NativeArticleView getNativeArticleView();

    abstract public void updateView(@Nullable String title, int remainingSeconds);

    /**
     * Binds the article to the native view first, then shows its title with the full duration
     * before any tick arrives.
     */
    public void setArticle(@NonNull NativeArticle article) {
        this.article = article;
        getNativeArticleView().setNativeArticle(article);
        updateView(article.getArticle().getTitle(), getDurationInSeconds());
    }

    @Override
    public void updateView(int remainingSeconds) {
        // Uses the title stored with the article rather than the text on screen.
        updateView(article == null ? null : article.getArticle().getTitle(), remainingSeconds);
    }
}
