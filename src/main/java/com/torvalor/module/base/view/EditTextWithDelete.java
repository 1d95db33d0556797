package com.torvalor.module.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvalor.module.base.R;

/**
 * An input that shows a delete icon at its right end while it has focus and holds text; a tap on
 * the icon clears the text. Focus changes go on to the listener set by setOnNewFocusChange, since
 * the view keeps the ordinary focus listener for itself.
 */
public class EditTextWithDelete extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable deleteDrawable;
    private OnNewFocusChangeListener onNewFocusChangeListener;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deleteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_text_delete);
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        setDeleteVisible(false);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnNewFocusChange(OnNewFocusChangeListener listener) {
        this.onNewFocusChangeListener = listener;
    }

    private void setDeleteVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            if (event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setDeleteVisible(hasFocus && length() > 0);
        if (onNewFocusChangeListener != null) {
            onNewFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus()) {
            setDeleteVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnNewFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
