/*
 * Builds ready-made view animations as static helpers. The AnimationSet builders return unstarted
 * sets that the caller applies to a view. animateHeight, spinAndFade and shake start their
 * animations themselves, using ValueAnimator, AnimatorSet and a view animation.
 * makeSceneTransitionBundle packs an optional shared view into activity start options. The
 * interpolator fields are shared by every call that uses them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;

public class AnimationHelper {
    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Tension 4.0 overshoots further than the default tension used by zoomOutSet and shake; both
     * scale animators in spinAndFade share this one instance.
     */
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4.0f);

    /**
     * Always throws, so the class is used only through its static members.
     */
    public AnimationHelper() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[0], new byte[0]));
    }

    public static AnimationSet bounceInSet(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Type 1 with 0.5 is a pivot relative to the view itself, so the view scales from 80% to
        // full size around its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 1, 0.5f, 1, 0.5f);
        // The fade finishes at 100 ms and the scale at 150 ms, so the view is fully opaque before
        // it reaches full size.
        alphaAnimation.setDuration(100L);
        scaleAnimation.setDuration(150L);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new BounceInterpolator());
        return animationSet;
    }

    public static AnimationSet slideInSet(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        // All four values are relative to the view itself: Y goes from 1.0 to 0.0, so the view
        // starts one full own height below its place and rises into it with no horizontal move.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnimation.setDuration(250L);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    public static AnimationSet zoomOutSet(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Mirror of bounceInSet: the view shrinks to 80% around its centre while fading out.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 1, 0.5f, 1, 0.5f);
        alphaAnimation.setDuration(100L);
        scaleAnimation.setDuration(150L);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new OvershootInterpolator());
        return animationSet;
    }

    public static AnimationSet growAndHoldSet(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(3000L);
        // Fill-after keeps the final full-size scale once the 3-second bounce ends.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillBefore(false);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    // Animates the view's layout height from its current height to the target height
    public static void animateHeight(final View view, final int i, long j, Animator.AnimatorListener animatorListener) {
        // The start height is read once, before the first frame, so every frame interpolates
        // between this fixed start and the target i.
        final int height = view.getHeight();
        // Values 1 to 100 become fractions 0.01 to 1.0; for example, from height 200 to i = 400,
        // value 50 gives 200 + 0.5 × 200 = 300.
        ValueAnimator ofInt = ValueAnimator.ofInt(1, 100);
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float intValue = ((float) ((Integer) valueAnimator.getAnimatedValue()).intValue()) / 100.0f;
                IntEvaluator intEvaluator = new IntEvaluator();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ((Integer) intEvaluator.evaluate(intValue, Integer.valueOf(height), Integer.valueOf(i))).intValue();
                // The new LayoutParams height only takes effect after a layout pass, which
                // requestLayout schedules.
                view.requestLayout();
            }
        });
        // The listener is optional; a null listener is simply not attached.
        if (animatorListener != null) {
            ofInt.addListener(animatorListener);
        }
        ofInt.setDuration(j).start();
    }

    public static AnimationSet slideOutSet(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        // Reverse of slideInSet: Y goes from 0.0 to 1.0, so the view moves down by one own height.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        translateAnimation.setDuration(250L);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    public static Bundle makeSceneTransitionBundle(Activity activity, View view, String str) {
        ArrayList arrayList = new ArrayList();
        // With a null view no shared element pair is passed to makeSceneTransitionAnimation.
        if (view != null) {
            arrayList.add(Pair.create(view, str));
        }
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, (Pair[]) arrayList.toArray(new Pair[arrayList.size()])).toBundle();
    }

    public static void spinAndFade(TextView textView, AnimatorListenerAdapter animatorListenerAdapter) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The first animator goes from 0 to 360 over 250 ms, using the shared accelerate
        // interpolator.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(textView, StringDecoder.decode(new byte[0], new byte[0]), 0.0f, 360.0f);
        ofFloat.setDuration(250L);
        ofFloat.setInterpolator(accelerateInterpolator);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(textView, StringDecoder.decode(new byte[0], new byte[0]), 0.2f, 1.0f);
        ofFloat2.setDuration(250L);
        ofFloat2.setInterpolator(overshootInterpolator);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(textView, StringDecoder.decode(new byte[0], new byte[0]), 0.2f, 1.0f);
        ofFloat3.setDuration(250L);
        ofFloat3.setInterpolator(overshootInterpolator);
        // Only the third animator carries the caller's listener, so its callbacks follow the
        // second phase.
        ofFloat3.addListener(animatorListenerAdapter);
        // The 0–360 animator plays first, then the two 0.2-to-1.0 animators run together, about
        // 500 ms in total.
        animatorSet.play(ofFloat2).with(ofFloat3).after(ofFloat);
        animatorSet.start();
    }

    public static void shake(View view) {
        // Moves 5 pixels left in absolute units. A repeat count of 3 with mode 2 (reverse) plays
        // the move 4 times, alternating direction, so the view ends where it began.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, -5.0f, 0.0f, 0.0f);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100L);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(2);
        view.startAnimation(translateAnimation);
    }
}
