/*
 * Builds an empty-state panel by inflating layout_rebate_empty into this LinearLayout and keeping
 * references to its image, description and button, which the setters then change. Every
 * constructor fills the view, so the setters and getBtn work on any instance as soon as it is
 * created.
 */
package com.torvalor.module.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.widget.ShapeButton;
import com.torvalor.module.base.R;

public class RebateEmptyView extends LinearLayout {

    private ImageView emptyImg;
    private TextView emptyDesc;
    private ShapeButton btn;

    public RebateEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public RebateEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RebateEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor. The layout params set here fill the parent and center the
     * panel. Inflating with attachToRoot false means the inflated view must be added by the
     * addView call below.
     */
    private void initView(Context context) {

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_rebate_empty, this, false);

        // All three ids must exist in layout_rebate_empty; if one is missing, its field stays null
        // and the matching setter throws a NullPointerException.
        emptyImg = view.findViewById(R.id.empty_img);
        emptyDesc = view.findViewById(R.id.empty_desc);
        btn = view.findViewById(R.id.empty_btn);
        addView(view);
    }

    public void setEmptyImg(int imgRes) {
        emptyImg.setImageResource(imgRes);
    }

    public void setEmptyDesc(String desc) {
        emptyDesc.setText(desc);
    }

    public ShapeButton getBtn() {
        return btn;
    }

    public void setBtnVisibility(int visibility) {
        btn.setVisibility(visibility);
    }

    public void setBtnClickListener(View.OnClickListener listener) {
        btn.setOnClickListener(listener);
    }
}
