/*
 * ImageView that splits its width into equal vertical strips and reports which strip was tapped.
 * onTouchEvent records the down point, and on a release near it dispatchPieceClick turns the down
 * x into a strip index for the listener.
 */
package com.torvalor.module.home.tab.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 多块点击 ImageView
 */
public class PieceClickImageView extends AppCompatImageView {
    private int pieceCount = 1;
    private float downX, downY;
    /**
     * The platform distance in pixels a finger may move and still count as a tap.
     */
    private int touchSlop;

    private OnPieceClickListener pieceClickListener;

    public PieceClickImageView(Context context) {
        this(context, null);
    }

    public PieceClickImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PieceClickImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setPieceCount(int pieceCount) {
        // Must be at least 1, because dispatchPieceClick divides the width by it.
        this.pieceCount = pieceCount;
    }

    public void setOnPieceClickListener(OnPieceClickListener listener) {
        this.pieceClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, and a tap counts only when the release is within touchSlop of
        // the down point on both axes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                dispatchPieceClick(downX, downY);
            }
        }
        return true;
    }

    private void dispatchPieceClick(float downX, float downY) {
        int columnWidth = getWidth() / pieceCount;
        // The column width uses integer division, so the last strip takes the remainder: width 301
        // with 3 pieces gives columns of 100, and a down x of 300.5 gives index 3, clamped to 2.
        int currentPosition = Math.min((int) (downX / columnWidth), pieceCount - 1);
        if (pieceClickListener != null) {
            pieceClickListener.onPieceClick(this, currentPosition);
        }
    }

    /**
     * 多块点击事件回调
     */
    public interface OnPieceClickListener {

        /**
         * 点击事件回调
         *
         * @param parent   被点击的view
         * @param position 第几块
         */
        void onPieceClick(View parent, int position);
    }
}
