/*
 * Describes how a text element of a native ad looks: its text, boldness, background, border, text
 * and highlight colors, and label spans. Each property comes in three forms: a plain value, a
 * variant that takes a Context, and a dark-theme value.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.naver.gfpsdk.internal.AdConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface NativeAdStyle {
    @NotNull
    String getText();


    boolean isBold();

    /**
     * Boxed and nullable, unlike isBold(), so this variant can return no value for the given
     * context.
     */
    @Nullable
    Boolean isBold(@NotNull Context context);


    boolean isBoldInDarkTheme();


    @Nullable
    @ColorInt
    Integer getBgColor();

    @Nullable
    @ColorInt
    Integer getBgColor(@NotNull Context context);

    @Nullable
    @ColorInt
    Integer getBgColorInDarkTheme();


    @ColorInt
    @Nullable
    Integer getBorderColor();

    @ColorInt
    @Nullable
    Integer getBorderColor(@NotNull Context context);

    @ColorInt
    @Nullable
    Integer getBorderColorInDarkTheme();


    @ColorInt
    @Nullable
    Integer getTextColor();

    @ColorInt
    @Nullable
    Integer getTextColor(@NotNull Context context);

    @ColorInt
    @Nullable
    Integer getTextColorInDarkTheme();


    @ColorInt
    @Nullable
    Integer getHighlightedBgColor();

    @ColorInt
    @Nullable
    Integer getHighlightedBgColor(@NotNull Context context);

    @ColorInt
    @Nullable
    Integer getHighlightedBgColorInDarkTheme();


    /**
     * Each span getter may return null instead of a list.
     */
    @Nullable
    List<com.naver.gfpsdk.internal.AdConfig.LabelSpan> getLabelSpans();

    @Nullable
    List<com.naver.gfpsdk.internal.AdConfig.LabelSpan> getLabelSpans(@NotNull Context context);

    @Nullable
    List<com.naver.gfpsdk.internal.AdConfig.LabelSpan> getLabelSpansInDarkTheme();
}
