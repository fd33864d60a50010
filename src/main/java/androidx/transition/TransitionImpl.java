package androidx.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.CompletionRunnable;
import androidx.fragment.app.FragmentTransitionImpl;

import signal.OnCommitRegistry;
import tasks.CancelRunnable;

import java.util.ArrayList;
import java.util.List;

public class TransitionImpl extends FragmentTransitionImpl {
    /**
     * Returns true when any of target ids, names or types is non-empty, and false only when all
     * three are null or empty.
     */
    public static boolean hasNoTargets(Transition transition) {
        return (FragmentTransitionImpl.isNullOrEmpty(transition.getTargetIds()) && FragmentTransitionImpl.isNullOrEmpty(transition.getTargetNames()) && FragmentTransitionImpl.isNullOrEmpty(transition.getTargetTypes())) ? false : true;
    }

    @Override
    public final void addTarget(View view, Object obj) {
        ((Transition) obj).addTarget(view);
    }

    @Override
    public final void addTargets(Object obj, ArrayList arrayList) {
        Transition transition = (Transition) obj;
        if (transition == null) {
            return;
        }
        // Recurses into sets. A leaf gets the views only if it has no id, name, type or view
        // targets, so explicit targeting is kept.
        boolean isSet = transition instanceof TransitionSet;
        int i = 0;
        if (isSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.transitions.size();
            while (i < size) {
                addTargets(i >= 0 && i < transitionSet.transitions.size() ? (Transition) transitionSet.transitions.get(i) : null, arrayList);
                i++;
            }
        } else if (!hasNoTargets(transition) && FragmentTransitionImpl.isNullOrEmpty(transition.getTargets())) {
            int count = arrayList.size();
            while (i < count) {
                transition.addTarget((View) arrayList.get(i));
                i++;
            }
        }
    }

    @Override
    public final void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) obj);
    }

    @Override
    public final boolean canHandle(Object obj) {
        return obj instanceof Transition;
    }

    @Override
    public final Object cloneTransition(Object obj) {
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    @Override
    public final Object mergeInSequence(Object first, Object second, Object third) {
        Transition transition = (Transition) first;
        Transition secondTransition = (Transition) second;
        Transition thirdTransition = (Transition) third;
        // With both present, first plays and then second (ordering 1 is sequential). With one
        // missing, the other is used alone.
        if (transition != null && secondTransition != null) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(transition);
            transitionSet.addTransition(secondTransition);
            transitionSet.setOrdering(1);
            transition = transitionSet;
        } else if (transition == null) {
            transition = secondTransition != null ? secondTransition : null;
        }
        if (thirdTransition == null) {
            return transition;
        }
        // third runs alongside that result in a set with default (together) ordering. For example,
        // (a, b, c) gives {sequence(a, b), c}.
        TransitionSet set = new TransitionSet();
        if (transition != null) {
            set.addTransition(transition);
        }
        set.addTransition(thirdTransition);
        return set;
    }

    @Override
    public final Object mergeTogether(Object first, Object second) {
        TransitionSet transitionSet = new TransitionSet();
        // first may be null; second is always added.
        if (first != null) {
            transitionSet.addTransition((Transition) first);
        }
        transitionSet.addTransition((Transition) second);
        return transitionSet;
    }

    @Override
    public final void addTargetListener(Object obj, View view, ArrayList arrayList) {
        ((Transition) obj).addListener(new TargetListener(view, arrayList));
    }

    @Override
    public final void addSharedElementListener(Object obj, Object first, ArrayList firstViews, Object second, ArrayList secondViews) {
        ((Transition) obj).addListener(new SharedElementListener(this, first, firstViews, second, secondViews));
    }

    @Override
    public final void setEpicenterView(View view, Object obj) {
        // A null view leaves any existing epicenter callback in place.
        if (view != null) {
            Transition transition = (Transition) obj;
            Rect rect = new Rect();
            FragmentTransitionImpl.getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new EpicenterCallback(0, rect));
        }
    }

    @Override
    public final void setEpicenterRect(Object obj, Rect rect) {
        ((Transition) obj).setEpicenterCallback(new EpicenterCallback(1, rect));
    }

    @Override
    public final void setEndListener(Object obj, OnCommitRegistry onCommitRegistry, CompletionRunnable endAction) {
        Transition transition = (Transition) obj;
        // endAction is held both by the commit registry entry and by an end listener on the
        // transition.
        onCommitRegistry.register(new CancelRunnable(5, transition, endAction));
        transition.addListener(new RunOnEndTransitionListener(endAction));
    }

    @Override
    public final void setSharedTargets(Object obj, View view, ArrayList arrayList) {
        TransitionSet transitionSet = (TransitionSet) obj;
        List<View> targets = transitionSet.getTargets();
        // Rebuilds the set's own target list from the shared views, then appends view.
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            FragmentTransitionImpl.collectViews((View) arrayList.get(i), targets);
        }
        targets.add(view);
        // view is also appended to the caller's list, so the children given targets below receive
        // it too.
        arrayList.add(view);
        addTargets((Transition) transitionSet, arrayList);
    }

    @Override
    public final void swapSharedTargets(Object obj, ArrayList oldTargets, ArrayList newTargets) {
        TransitionSet transitionSet = (TransitionSet) obj;
        if (transitionSet != null) {
            // The set's own targets are replaced directly. replaceTargets then handles the
            // children, since for a set it only recurses.
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(newTargets);
            replaceTargets(transitionSet, oldTargets, newTargets);
        }
    }

    @Override
    public final Object wrapInSet(Object obj) {
        if (obj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) obj);
        return transitionSet;
    }

    /**
     * Swaps oldTargets for newTargets only on leaves that have no id, name or type targets and
     * whose view targets are exactly the oldTargets.
     */
    public final void replaceTargets(Object obj, ArrayList oldTargets, ArrayList newTargets) {
        Transition transition = (Transition) obj;
        boolean isSet = transition instanceof TransitionSet;
        int i = 0;
        if (isSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.transitions.size();
            while (i < size) {
                replaceTargets(i >= 0 && i < transitionSet.transitions.size() ? (Transition) transitionSet.transitions.get(i) : null, oldTargets, newTargets);
                i++;
            }
        } else if (!hasNoTargets(transition)) {
            List<View> targets = transition.getTargets();
            if (targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
                // Null newTargets adds nothing, but the old targets are still removed.
                if (newTargets == null) {
                    i = 0;
                } else {
                    i = newTargets.size();
                }
                int j = 0;
                while (j < i) {
                    transition.addTarget((View) newTargets.get(j));
                    j++;
                }
                // Adding happens first, so a view that is in both lists ends up removed.
                for (int index = oldTargets.size() - 1; index >= 0; index--) {
                    transition.removeTarget((View) oldTargets.get(index));
                }
            }
        }
    }
}
