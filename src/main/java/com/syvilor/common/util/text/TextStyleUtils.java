package com.syvilor.common.util.text;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.xml.sax.XMLReader;

/**
 * Coloured and sized text as HTML markup, and its rendering to styled text with clickable links.
 * A size is given in pixels; it is written as a {@code <sizeN>} tag that {@link #fromHtml} renders.
 */
public class TextStyleUtils {

    private static final String SIZE_TAG = "size";

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * Styles the links' paint after their default link look is applied.
     */
    public interface LinkStyle {
        void applyStyle(TextPaint ds);
    }

    public static String colorText(String text, String color) {
        return "<font color=\"" + color + "\">" + (text == null ? "" : text) + "</font>";
    }

    public static String styleText(String text, String color, int size) {
        return styleText(text, color, size, false);
    }

    public static String styleText(String text, String color, int size, boolean bold) {
        String inner = "<" + SIZE_TAG + size + ">" + (text == null ? "" : text) + "</" + SIZE_TAG + size + ">";
        return colorText(bold ? "<b>" + inner + "</b>" : inner, color);
    }

    /**
     * html rendered to styled text; null gives empty text.
     */
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, new SizeTagHandler());
        }
        return Html.fromHtml(source, null, new SizeTagHandler());
    }

    public static void setLinkText(TextView textView, String html, OnLinkClickListener listener) {
        setLinkText(textView, html, listener, null);
    }

    /**
     * Shows html in textView with each link handed to listener instead of opened, and drawn
     * with style when given.
     */
    public static void setLinkText(TextView textView, String html, final OnLinkClickListener listener, final LinkStyle style) {
        SpannableStringBuilder text = new SpannableStringBuilder(fromHtml(html));
        for (final URLSpan urlSpan : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            int flags = text.getSpanFlags(urlSpan);
            text.removeSpan(urlSpan);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClick(urlSpan.getURL());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if (style != null) {
                        style.applyStyle(ds);
                    }
                }
            }, start, end, flags);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Turns {@code <sizeN>...</sizeN>} into an AbsoluteSizeSpan of N pixels.
     */
    private static class SizeTagHandler implements Html.TagHandler {

        private static class SizeMark {
            final int size;

            SizeMark(int size) {
                this.size = size;
            }
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            String lower = tag.toLowerCase();
            if (!lower.startsWith(SIZE_TAG)) {
                return;
            }
            int size;
            try {
                size = Integer.parseInt(lower.substring(SIZE_TAG.length()));
            } catch (NumberFormatException e) {
                return;
            }
            int len = output.length();
            if (opening) {
                output.setSpan(new SizeMark(size), len, len, Spanned.SPAN_MARK_MARK);
                return;
            }
            SizeMark[] marks = output.getSpans(0, len, SizeMark.class);
            for (int i = marks.length - 1; i >= 0; i--) {
                if (marks[i].size == size) {
                    int start = output.getSpanStart(marks[i]);
                    output.removeSpan(marks[i]);
                    if (start < len) {
                        output.setSpan(new AbsoluteSizeSpan(size), start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return;
                }
            }
        }
    }
}
