package androidx.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Adds a hardware layer for the length of a fade and puts the transition alpha back to 1
 * afterwards.
 */
public final class LayerAnimatorListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
    public boolean layerChanged = false;
    public final View view;

    public LayerAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ViewUtils.setTransitionAlpha(this.view, 1.0f);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        onAnimationEnd(animator, false);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        View view = this.view;
        // Type 0 means no layer and 2 a hardware layer. layerChanged makes the end undo only a
        // layer that was set here.
        if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
            this.layerChanged = true;
            view.setLayerType(2, null);
        }
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        View view = this.view;
        // A view that is not VISIBLE records 0 instead of its transition alpha.
        view.setTag(R.id.transition_pause_alpha, Float.valueOf(view.getVisibility() == 0 ? ViewUtils.getTransitionAlpha(view) : 0.0f));
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        this.view.setTag(R.id.transition_pause_alpha, null);
    }

    @Override
    public final void onTransitionStart(Transition transition) {
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        if (this.layerChanged) {
            this.view.setLayerType(0, null);
        }
        // A reversed end keeps the animated alpha; only forward ends and cancels reset it to 1.
        if (!isReverse) {
            ViewUtils.setTransitionAlpha(this.view, 1.0f);
        }
    }

    @Override
    public final void onTransitionStart(Transition transition, boolean isReverse) {
    }
}
