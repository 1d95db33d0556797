/*
 * Stores recent search keywords in a private SharedPreferences file as numbered string entries
 * plus a count key. Saving rewrites the whole list with the new word first and any duplicate
 * dropped. Reading returns at most ten non-empty words in stored order, and clearing removes every
 * numbered entry and resets the count to zero.
 */
package com.torvalor.module.home.search.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    private static final int MAX_SIZE = 10;
    private static final String SP_NAME = "sp_search_key_words";
    private static final String KEY_PREFIX = "interest_";
    private static final String KEY_SIZE = "interest_size";

    public static void saveKeyword(Context context, String word) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Each old entry is read and its key removed, so slots past the new size do not survive;
        // empty entries and copies of word are skipped. Example: with [a, b, c] stored, saving b
        // gives [b, a, c] with size 3.
        List<String> list = new ArrayList<>();
        int size = sp.getInt(KEY_SIZE, 0);
        for (int i = 0; i < size; i++) {
            String interest = sp.getString(KEY_PREFIX + i, null);
            editor.remove(KEY_PREFIX + i);
            if (!TextUtils.isEmpty(interest) && !word.equals(interest)) {
                list.add(interest);
            }
        }

        list.add(0, word);
        // Caps the list at MAX_SIZE: with ten words stored and a new one saved, the eleventh and
        // oldest entry is not written back.
        if (list.size() > MAX_SIZE) {
            size = MAX_SIZE;
        } else {
            size = list.size();
        }
        editor.putInt(KEY_SIZE, size);
        for (int i = 0; i < size; i++) {
            editor.putString(KEY_PREFIX + i, list.get(i));
        }
        // commit writes synchronously here, unlike the apply used in clearKeywords.
        editor.commit();

    }

    public static List<String> getKeywords(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        int size = sp.getInt(KEY_SIZE, 0);
        // 至多返回MAX_SIZE个
        for (int i = 0; i < size; i++) {
            String interest = sp.getString(KEY_PREFIX + i, null);
            // The check comes after the read, so index ten is fetched but never added; the result
            // can also hold fewer than size words when entries are empty.
            if (i == MAX_SIZE) {
                break;
            }
            if (!TextUtils.isEmpty(interest)) {
                list.add(interest);
            }
        }
        return list;
    }

    public static void clearKeywords(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int size = sp.getInt(KEY_SIZE, 0);
        for (int i = 0; i < size; i++) {
            editor.remove(KEY_PREFIX + i);
        }
        editor.putInt(KEY_SIZE, 0);
        editor.apply();
    }
}
