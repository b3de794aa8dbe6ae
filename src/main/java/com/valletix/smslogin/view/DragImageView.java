/*
 * Builds its views in code: a FrameLayout holds the stretched background with the matrix-drawn
 * piece on top, and a SeekBar sits below it. Each progress change redraws the piece at progress
 * times the background's display scale, and each release reports progress to the drag listener. a
 * loads a puzzle, b marks success and c resets after a failure.
 */
package com.valletix.smslogin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valletix.smslogin.listener.MoveFailListener;

/**
 * A puzzle background with its piece laid over it and a slider below that drags the piece
 * sideways. The slider counts in the background's own pixels, so its progress is the piece's x.
 */
public class DragImageView extends LinearLayout {

    /**
     * 拖动结束，x 为拼图块在背景图中的位置
     */
    public interface a {
        /**
         * x carries the slider's integer progress, widened to double.
         */
        void a(double x);
    }

    private ImageView mCover;
    private ImageView mPiece;
    private SeekBar mSeekBar;
    /**
     * Kept for its pixel width, which sets the scale; while it is null, before a is called,
     * movePiece does nothing.
     */
    private Bitmap mCoverBitmap;
    private a mDragListener;
    private MoveFailListener mMoveFailListener;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        mCover = new ImageView(context);
        mCover.setAdjustViewBounds(true);
        mCover.setScaleType(ImageView.ScaleType.FIT_XY);
        mPiece = new ImageView(context);
        mPiece.setScaleType(ImageView.ScaleType.MATRIX);
        int match = LayoutParams.MATCH_PARENT, wrap = LayoutParams.WRAP_CONTENT;
        frame.addView(mCover, match, wrap);
        frame.addView(mPiece, match, match);
        addView(frame, match, wrap);
        mSeekBar = new SeekBar(context);
        addView(mSeekBar, match, wrap);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for the setProgress calls in a and c, so the piece follows resets
                // too.
                movePiece();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mDragListener != null) {
                    // Reported only on release, not while dragging.
                    mDragListener.a(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * 显示背景图和拼图块，滑块回到起点
     */
    public void a(Bitmap cover, Bitmap piece) {
        mCoverBitmap = cover;
        mCover.setImageBitmap(cover);
        mPiece.setImageBitmap(piece);
        mSeekBar.setBackgroundColor(Color.TRANSPARENT);
        // Example: a 310 px background and a 47 px piece give a max of 263, the furthest x at
        // which the piece still lies inside the background.
        mSeekBar.setMax(cover.getWidth() - piece.getWidth());
        mSeekBar.setProgress(0);
        // Called explicitly because setProgress(0) does not reach the change listener when
        // progress is already 0.
        movePiece();
    }

    public void setSBUnMove(boolean move) {
        mSeekBar.setEnabled(move);
    }

    /**
     * 验证通过：滑块变绿，不再拖动
     */
    public void b() {
        mSeekBar.setEnabled(false);
        mSeekBar.setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
    }

    /**
     * 验证失败：拼图块和滑块拉回起点
     */
    public void c() {
        // Moves the piece back through onProgressChanged when the slider was away from 0.
        mSeekBar.setProgress(0);
        if (mMoveFailListener != null) {
            mMoveFailListener.MoveFail();
        }
    }

    public void setOnMoveFailListener(MoveFailListener listener) {
        mMoveFailListener = listener;
    }

    public void setDragListenner(a listener) {
        mDragListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cover's width is known only after layout, so the scale is recomputed here.
        movePiece();
    }

    // The piece is scaled as the background is and shifted to the slider's x.
    private void movePiece() {
        if (mCoverBitmap == null) {
            return;
        }
        // Example: a 310 px bitmap shown 620 px wide gives a scale of 2, so progress 100 shifts
        // the piece 200 view pixels.
        float scale = (float) mCover.getWidth() / mCoverBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(mSeekBar.getProgress() * scale, 0);
        mPiece.setImageMatrix(matrix);
    }
}
