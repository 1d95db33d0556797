/*
 * Builds a configurable modal dialog fragment. Callers collect the title, the message or list
 * adapter, the buttons and the link handling on a Builder, and build() hands that same builder
 * object to a new CommonDialog. When the view is ready, afterViewBind reads the builder and picks
 * a button row by the number of buttons. It then aligns the title and message text after layout
 * and inflates either a list or a text body. Button taps ask each DialogButton whether to dismiss,
 * and list taps ask the ItemClickCallback. ButtonOption and its two subclasses supply ready-made
 * buttons.
 */
package com.torvalor.module.base.page.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvonia.common.base.page.BaseDialog;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;

/**
 * 封装系统Dialog
 */
public class CommonDialog extends BizDialogFragment<BizViewModel>
        implements AdapterView.OnItemClickListener {
    public static final String DIALOG_TAG = "通用弹框";

    private TextView titleView;
    private ViewStub singleButtonStub;
    private ViewStub twoButtonStub;
    private ViewStub threeButtonStub;
    private ViewStub contentStub;
    private ViewStub listStub;

    /**
     * Set only by Builder.build and read later in afterViewBind and onItemClick. It is not saved
     * into the fragment arguments, so an instance created any other way has no builder.
     */
    private Builder builder;

    public static Builder builder(FragmentActivity activity) {
        return new Builder(activity);
    }

    /**
     * Collects the dialog settings through chained setters that do not check their input. Fields
     * left unset stay null, and afterViewBind reads null as "leave this part out".
     */
    public static class Builder {
        private FragmentActivity activity;

        private CharSequence message;
        private String title;
        private BaseAdapter adapter;
        private ItemClickCallback itemClickCallback;
        private TextStyleUtils.OnLinkClickListener linkListener;
        private TextStyleUtils.LinkStyle spanStyle;

        /**
         * Copied into the dialog once, inside build(), so changing it afterwards has no effect.
         * The other fields are read later through the shared builder reference.
         */
        boolean cancelable = true;

        private DialogButton[] buttons;

        /**
         * Used for the message text only when it wraps past one line; a single-line message is
         * always centred.
         */
        private int gravity = Gravity.CENTER_VERTICAL;

        private Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * An adapter takes precedence over any message: when both are set, only the list is shown.
         * A null callback leaves the list rows without a click listener.
         */
        public Builder setAdapter(BaseAdapter adapter, ItemClickCallback itemClickCallback) {
            this.adapter = adapter;
            this.itemClickCallback = itemClickCallback;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string at once through the activity, so the activity given to builder()
         * must not be null when this overload is used.
         */
        public Builder setTitle(@StringRes int resId) {
            title = activity.getString(resId);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Only one, two or three buttons get a layout. A null or empty array falls back to a
         * single 确定 button, and four or more buttons inflate no button row.
         */
        public Builder setButtons(DialogButton... buttons) {
            this.buttons = buttons;
            return this;
        }

        public Builder setLinkListener(TextStyleUtils.OnLinkClickListener listener) {
            this.linkListener = listener;
            return this;
        }

        public Builder setSpanStyle(TextStyleUtils.LinkStyle style) {
            this.spanStyle = style;
            return this;
        }

        /**
         * Passes this builder by reference instead of copying its fields. Setters called after
         * build() but before the view is bound therefore still reach the dialog.
         */
        public CommonDialog build() {
            CommonDialog commonDialog = new CommonDialog();
            commonDialog.builder = this;
            commonDialog.attachActivity(activity);
            commonDialog.setCancelable(cancelable);
            return commonDialog;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public void bindView(View rootView) {
        titleView = (TextView) findViewById(R.id.dialog_title);

        singleButtonStub = (ViewStub) findViewById(R.id.singleBtnViewStub);
        twoButtonStub = (ViewStub) findViewById(R.id.twoBtnViewStub);
        threeButtonStub = (ViewStub) findViewById(R.id.threeBtnViewStub);

        contentStub = (ViewStub) findViewById(R.id.textContent);
        listStub = (ViewStub) findViewById(R.id.listViewContent);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // A fragment the framework re-creates through the no-argument constructor never went
        // through build(). It has nothing to render, so it closes itself.
        if (builder == null) {
            dismiss();
            return;
        }
        DialogButton[] buttons = builder.buttons;
        if (buttons != null && buttons.length > 0) {
            /* 根据数量决定，需要哪些按钮 */
            if (buttons.length == 1) {
                final DialogButton option = buttons[0];
                // A ViewStub can be inflated only once. The inflated layout supplies the
                // ShapeButton ids looked up below.
                View buttonsView = singleButtonStub.inflate();
                ShapeButton button = (ShapeButton) buttonsView.findViewById(R.id.dialog_btn);
                button.setText(option.getText());
                applyButtonStyle(option, button);
                button.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The button option decides: a false result leaves the dialog open after
                        // the tap.
                        if (option.shouldDismiss(CommonDialog.this)) {
                            CommonDialog.this.dismiss();
                        }
                    }
                });
            } else if (buttons.length == 2) {
                // Array order maps to position: index 0 is the left button and the last index is
                // the right one.
                View buttonsView = twoButtonStub.inflate();
                final DialogButton option = buttons[0];
                ShapeButton button = (ShapeButton) buttonsView.findViewById(R.id.dialog_btn_left);
                button.setText(option.getText());
                applyButtonStyle(option, button);
                button.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (option.shouldDismiss(CommonDialog.this)) {
                            CommonDialog.this.dismiss();
                        }
                    }
                });

                final DialogButton option1 = buttons[1];
                ShapeButton button1 = (ShapeButton) buttonsView.findViewById(R.id.dialog_btn_right);
                button1.setText(option1.getText());
                applyButtonStyle(option1, button1);
                button1.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (option1.shouldDismiss(CommonDialog.this)) {
                            CommonDialog.this.dismiss();
                        }
                    }
                });
            } else if (buttons.length == 3) {
                View buttonsView = threeButtonStub.inflate();

                final DialogButton option = buttons[0];
                ShapeButton button = (ShapeButton) buttonsView.findViewById(R.id.dialog_btn_left);
                button.setText(option.getText());
                applyButtonStyle(option, button);
                button.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (option.shouldDismiss(CommonDialog.this)) {
                            CommonDialog.this.dismiss();
                        }
                    }
                });

                final DialogButton option1 = buttons[1];
                ShapeButton button1 = (ShapeButton) buttonsView.findViewById(R.id.dialog_btn_center);
                button1.setText(option1.getText());
                applyButtonStyle(option1, button1);
                button1.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (option1.shouldDismiss(CommonDialog.this)) {
                            CommonDialog.this.dismiss();
                        }
                    }
                });

                final DialogButton option2 = buttons[2];
                ShapeButton button2 = (ShapeButton) buttonsView.findViewById(R.id.dialog_btn_right);
                button2.setText(option2.getText());
                applyButtonStyle(option2, button2);
                button2.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (option2.shouldDismiss(CommonDialog.this)) {
                            CommonDialog.this.dismiss();
                        }
                    }
                });
            }
        } else {
            // With no buttons configured, the dialog still offers one way out: a 确定 button that
            // dismisses unconditionally without calling back.
            View buttonsView = singleButtonStub.inflate();
            ShapeButton button = (ShapeButton) buttonsView.findViewById(R.id.dialog_btn);
            button.setText("确定");
            button.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    CommonDialog.this.dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.VISIBLE);
            // The line count is only known after layout, so alignment is decided in the first
            // pre-draw pass. One line is centred, and two or more lines drop to no gravity. The
            // listener removes itself so this runs only once. Returning false cancels that frame,
            // so it is redrawn with the new gravity.
            titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    titleView.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (titleView.getLineCount() == 1) {
                        titleView.setGravity(Gravity.CENTER);
                    } else {
                        titleView.setGravity(Gravity.NO_GRAVITY);
                    }
                    return false;
                }
            });
            // The title is parsed as HTML, so any tags in it are rendered rather than shown as
            // text.
            titleView.setText(TextStyleUtils.fromHtml(builder.title));
        } else {
            titleView.setVisibility(View.GONE);
        }

        // At most one body is inflated: the list when an adapter exists, otherwise the text when a
        // message exists. With neither, the dialog shows only the title and the buttons.
        if (builder.adapter != null) {
            View listRoot = listStub.inflate();
            ListView listView = (ListView) listRoot.findViewById(R.id.listView);
            listView.setAdapter(builder.adapter);
            if (builder.itemClickCallback != null) {
                listView.setOnItemClickListener(this);
            }
        } else if (builder.message != null) {
            View contentRoot = contentStub.inflate();
            final TextView contentView = (TextView) contentRoot.findViewById(R.id.textView);
            // The same one-shot pre-draw check as the title, except that a multi-line message
            // takes builder.gravity, which defaults to CENTER_VERTICAL.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (contentView.getLineCount() == 1) {
                        contentView.setGravity(Gravity.CENTER);
                    } else {
                        contentView.setGravity(builder.gravity);
                    }

                    return false;
                }
            });

            // The link listener and span style go in exactly as set on the builder, and they are
            // null when never set.
            TextStyleUtils.setLinkText(contentView, builder.message.toString(), builder.linkListener, builder.spanStyle);
        }
    }

    /**
     * Styling applies only when the button carries a colour other than -1, and then both the
     * colour and the typeface change. For example, ButtonOption("OK") keeps the layout's look and
     * its bold flag is ignored. ButtonOption("OK", color, false) gets that colour in normal
     * weight.
     */
    private void applyButtonStyle(DialogButton option, ShapeButton button) {
        if (option.getTextColor() != -1) {
            button.setTextColor(option.getTextColor());
            button.setTypeface(Typeface.defaultFromStyle(option.isBold() ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (builder.itemClickCallback != null) {
            if (builder.itemClickCallback.onItemTap(this, parent, position)) {
                dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewModelObserver() {

    }

    /**
     * Has a fixed 确定 label and the default -1 colour, so applyButtonStyle leaves it unstyled. It
     * always dismisses.
     */
    public static class ConfirmOption extends ButtonOption {

        public ConfirmOption() {
            super("确定");
        }

        @Override
        public boolean shouldDismiss(BaseDialog dialog) {
            return true;
        }
    }

    /**
     * Has a fixed 取消 label and the default -1 colour, so applyButtonStyle leaves it unstyled. It
     * always dismisses.
     */
    public static class CancelOption extends ButtonOption {

        public CancelOption() {
            super("取消");
        }

        @Override
        public boolean shouldDismiss(BaseDialog dialog) {
            return true;
        }
    }

    /**
     * Basic DialogButton whose shouldDismiss always returns true and isDisabled always returns
     * false. Subclasses override shouldDismiss to run work when tapped.
     */
    public static class ButtonOption implements DialogButton {
        private String text;
        /**
         * The value -1 means no custom colour, and it makes applyButtonStyle skip both the colour
         * and the bold setting.
         */
        private int textColor = -1;
        // 默认为true
        private boolean bold = true;

        public ButtonOption(@StringRes int textResId) {
            // Resolves the label through the context that AppHolder returns, not through an
            // activity.
            this.text = AppHolder.getContext().getString(textResId);
        }

        public ButtonOption(String text) {
            this.text = text;
        }

        public ButtonOption(String text, @ColorInt int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        public ButtonOption(String text, @ColorInt int textColor, boolean bold) {
            this.text = text;
            this.textColor = textColor;
            this.bold = bold;
        }

        @Override
        public final String getText() {
            return text;
        }

        @Override
        public int getTextColor() {
            return textColor;
        }

        @Override
        public boolean isBold() {
            return this.bold;
        }

        @Override
        public boolean shouldDismiss(BaseDialog dialog) {
            return true;
        }

        @Override
        public boolean isDisabled() {
            return false;
        }
    }

    /**
     * Contract for each entry in the builder's button array. CommonDialog reads the text, colour
     * and bold flag when it inflates a button, and it calls shouldDismiss on every tap.
     */
    public interface DialogButton {

        String getText();

        /**
         * Returns true if the dialog is to be dismissed.
         */
        boolean shouldDismiss(BaseDialog dialog);

        boolean isDisabled();

        int getTextColor();

        boolean isBold();
    }

    /**
     * Item点击回调
     */
    public interface ItemClickCallback {
        /**
         * Return true to dismiss the dialog after handling the tap at the given position.
         */
        boolean onItemTap(BaseDialog dialog, AdapterView<?> parent, int position);
    }

    public interface DismissCallback {
        void onDismiss(DialogInterface dialog);
    }

}
