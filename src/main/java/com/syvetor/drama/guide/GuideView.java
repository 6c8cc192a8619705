/*
 * Full-screen dimming overlay that cuts a rounded hole around the view of a
 * NewUserRedPocketMaskEvent holder and reports how the user dismissed it. show makes it visible
 * and brings it to the front. Every draw and every finger lift recompute the hole from the
 * target's current window position, so the hole follows the target if it moves. The first lift
 * after show hides the overlay and reports once through OnResultListener: true if the lift landed
 * inside the hole, false otherwise.
 */
package com.syvetor.drama.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.NewUserRedPocketMaskEvent;

/**
 * 新手引导遮罩：整屏压暗，只留出需要引导的剧集条目（带圆角）。
 * 点中留出的条目时结果为 true 并点击该条目，点其它位置结果为 false。
 */
public class GuideView extends FrameLayout {

    public interface OnResultListener {
        void onResult(Boolean lookMore);
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF holeRect = new RectF();
    private final int[] selfLocation = new int[2];
    private final int[] targetLocation = new int[2];

    private NewUserRedPocketMaskEvent dramaHolder;
    private OnResultListener onResultListener;
    /**
     * Reset by show; it ensures at most one result per showing, even if more touch events arrive.
     */
    private boolean resultSent;

    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; this turns drawing on so the mask gets painted.
        setWillNotDraw(false);
        // Together with onTouchEvent returning true, this keeps touches away from the views
        // underneath.
        setClickable(true);
        // Hidden until show is called.
        setVisibility(GONE);
        maskPaint.setColor(Color.parseColor("#B3000000"));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    public void setDramaHolder(NewUserRedPocketMaskEvent holder) {
        this.dramaHolder = holder;
        invalidate();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void show() {
        resultSent = false;
        setVisibility(VISIBLE);
        bringToFront();
        invalidate();
    }

    /**
     * Returns false when there is no holder, or the target is missing, not attached or not yet
     * laid out. Callers then draw a full mask and treat any touch as outside the hole.
     */
    private boolean updateHole() {
        if (dramaHolder == null) return false;
        View target = dramaHolder.getView();
        if (target == null || !target.isAttachedToWindow() || target.getWidth() == 0) return false;
        getLocationInWindow(selfLocation);
        target.getLocationInWindow(targetLocation);
        // Offsets are relative to this overlay: a target at window (40, 300) with the overlay at
        // (0, 72) gives a hole starting at (40, 228).
        float left = targetLocation[0] - selfLocation[0];
        float top = targetLocation[1] - selfLocation[1];
        holeRect.set(left, top, left + target.getWidth(), top + target.getHeight());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        // Even-odd filling leaves unpainted the area covered by both the full rectangle and the
        // rounded rectangle, and that area is the hole.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (updateHole()) {
            float radius = dramaHolder.getRadius();
            maskPath.addRoundRect(holeRect, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a finger lift counts; down and move events are consumed without a result.
            boolean inHole = updateHole() && holeRect.contains(event.getX(), event.getY());
            if (inHole) {
                // Passes the tap on to the highlighted item by calling its click directly.
                dramaHolder.getView().performClick();
            }
            sendResult(inHole);
        }
        // Every event is consumed, so views behind the overlay never get touches while it shows.
        return true;
    }

    private void sendResult(boolean lookMore) {
        if (resultSent) return;
        resultSent = true;
        setVisibility(GONE);
        if (onResultListener != null) {
            onResultListener.onResult(lookMore);
        }
    }
}
