package com.torvalor.module.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class for system clipboard.
 */
public class ClipboardHelper {
    /**
     * Delay used to merge clipboard change events that follow each other closely.
     */
    private static final int CHANGE_DELAY_MS = 100;

    /**
     * Created lazily without locking. The context passed on the first call is kept and used for
     * every later text conversion.
     */
    private static ClipboardHelper instance;

    private Context context;
    private ClipboardManager clipboard;
    /**
     * Bound to the looper of the thread that first calls getInstance. That thread must have a
     * looper, and listeners are called on it.
     */
    private Handler handler = new Handler();
    private ListenerNotifier notifyTask = new ListenerNotifier();
    private List<Listener> listeners = new ArrayList<>();

    public static ClipboardHelper getInstance(Context context) {
        if (instance == null)
            instance = new ClipboardHelper(context);
        return instance;
    }

    /**
     * Listener will be notified about clipboard changes.
     */
    public interface Listener {
        void onClipboardChanged(ClipboardManager cm);
    }

    /**
     * The list is iterated directly, so a listener must not add or remove listeners from inside
     * its callback.
     */
    private class ListenerNotifier implements Runnable {
        @Override
        public void run() {
            for (Listener listener : listeners) {
                listener.onClipboardChanged(clipboard);
            }
        }
    }

    private ClipboardHelper(Context context) {
        this.context = context;
        this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipboardManager.OnPrimaryClipChangedListener systemListener =
                new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        // Each change cancels the pending notification and schedules it again. A
                        // burst of changes spaced under 100 ms apart therefore gives one callback,
                        // 100 ms after the last change.
                        handler.removeCallbacks(notifyTask);
                        handler.postDelayed(notifyTask, CHANGE_DELAY_MS);
                    }
                };
        // This system listener is never removed. It stays registered for as long as the singleton
        // exists.
        clipboard.addPrimaryClipChangedListener(systemListener);
    }

    /**
     * Add a listener to be notified about clipboard changes.
     */
    public void addListener(Listener l) {
        // A listener added twice is kept once, so it is notified once per change.
        if (!listeners.contains(l))
            listeners.add(l);
    }

    /**
     * Remove a listener.
     */
    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    /**
     * Returns if the clipboard was query-able.
     */
    public boolean hasClip() {
        return clipboard.hasPrimaryClip();
    }

    /**
     * Helpful helper for pasting plaintext.
     *
     * Returns the first item's text, if the plaintext is available.  If
     * {@link #hasClip()} is false, this will return null.
     */
    public String getPlainText() {
        if (!hasClip())
            return null;

        ClipData clip = clipboard.getPrimaryClip();
        // Returns text only when the description has the plain-text MIME type and the first item
        // has text. Any other clip returns null instead of being converted.
        if (clip == null
                || !clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                || clip.getItemAt(0) == null
                || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * Returns the first item's text or try to coerce it to text.
     *
     * @param context is used to try getting the text representation.
     */
    public String getText(Context context) {
        return getTextAt(context, 0);
    }

    /**
     * Returns the item's text at index, or try to coerce it to text.
     *
     * @param context is used to try getting the text representation.
     */
    public String getTextAt(Context context, int index) {
        if (!hasClip()) return null;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) return null;
        // An index at or past the item count returns null. Non-text items are converted by
        // coerceToText.
        if (clip.getItemCount() > index)
            return clip.getItemAt(index).coerceToText(context).toString();
        return null;
    }

    /* Set clips */

    /**
     * Set plaintext
     */
    public void copyText(String label, String text) {
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Set html clip
     */
    public void setHtmlText(String label, String text, String html) {
        ClipData clip = ClipData.newHtmlText(label, text, html);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Set intent clip
     */
    public void setIntentClip(String label, Intent intent) {
        ClipData clip = ClipData.newIntent(label, intent);
        clipboard.setPrimaryClip(clip);
    }

    public void setUriClip(ContentResolver cr, String label, Uri uri) {
        ClipData clip = ClipData.newUri(cr, label, uri);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Set multi-items data
     */
    public void setItemsClip(String label, String mimeType, List<ClipData.Item> items) {
        // The list must hold at least one item. The first item starts the clip and the rest are
        // appended in order, all under the single mimeType.
        if (items == null)
            throw new NullPointerException("items is null");
        int size = items.size();
        ClipData clip = new ClipData(label, new String[]{mimeType}, items.get(0));
        for (int i = 1; i < size; i++)
            clip.addItem(items.get(i));
        clipboard.setPrimaryClip(clip);
    }


    /* Get clip's value */

    /**
     * Get the first clip.
     **/
    public CharSequence getCoercedText() {
        // Unlike getPlainText, this converts the first item to text whatever its type.
        if (!hasClip())
            return null;

        ClipData clip = clipboard.getPrimaryClip();
        ClipData.Item item = clip.getItemAt(0);
        return item.coerceToText(context);
    }

    public CharSequence getStyledText() {
        if (!hasClip())
            return null;

        ClipData clip = clipboard.getPrimaryClip();
        ClipData.Item item = clip.getItemAt(0);
        return item.coerceToStyledText(context);
    }

    public CharSequence getHtmlText() {
        if (!hasClip())
            return null;

        ClipData clip = clipboard.getPrimaryClip();
        ClipData.Item item = clip.getItemAt(0);
        return item.coerceToHtmlText(context);
    }

    /**
     * Get first item's mime type.
     */
    public String getMimeType() {
        if (!hasClip())
            return null;
        ClipDescription description = clipboard.getPrimaryClipDescription();
        return description.getMimeType(0); // NOTE: Take the first
    }

    /**
     * Helpful helper takes ClipData and gets first mime type.
     */
    public String mimeTypeOf(ClipData data) {
        return data.getDescription().getMimeType(0); // NOTE: Take the first
    }

    public String mimeTypeOf(ClipDescription description) {
        return description.getMimeType(0);
    }

    public void clear() {
        if (clipboard != null) {
            // Replaces the current clip through the text-only setter with null, and does nothing
            // if no clipboard service was obtained.
            clipboard.setText(null);
        }
    }
}
