package com.syvilor.common.util.text;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextStyleUtilsTest {

    @Test
    public void colourSizeAndBoldReachTheirText() {
        Spanned text = TextStyleUtils.fromHtml("返后 " + TextStyleUtils.colorText("¥", "#EB3043")
                + TextStyleUtils.styleText("9.9", "#EE2B62", 32, true));
        assertEquals("返后 ¥9.9", text.toString());

        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        assertEquals("¥", span(text, colours[0]));
        assertEquals(0xFFEB3043, colours[0].getForegroundColor());
        assertEquals(0xFFEE2B62, colours[1].getForegroundColor());

        AbsoluteSizeSpan size = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertEquals("9.9", span(text, size));
        assertEquals(32, size.getSize());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("9.9", span(text, bold));
        assertEquals("", TextStyleUtils.fromHtml(null).toString());
    }

    @Test
    public void linksGoToTheListener() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        final List<String> clicked = new ArrayList<>();
        TextStyleUtils.setLinkText(view, "同意<a href='https://h5.example/p.html'>《协议》</a>", new TextStyleUtils.OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                clicked.add(url);
            }
        });
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《协议》", span(text, links[0]));
        links[0].onClick(view);
        assertEquals("https://h5.example/p.html", clicked.get(0));
        assertTrue(view.getMovementMethod() != null);
    }

    private static String span(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
