package com.syvilor.common.ui.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with the app's own layout. Showing a text replaces the toast still on screen.
 */
public abstract class BaseToast {
    private final Context context;
    private Toast toast;

    public BaseToast(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract int getTextViewId();

    public abstract int getIconViewId();

    public void show(String message) {
        if (toast != null) {
            toast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ((TextView) view.findViewById(getTextViewId())).setText(message);
        View icon = view.findViewById(getIconViewId());
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
