/*
 * Groups child xp0 transitions and forwards the base-class operations to each of them, either
 * starting them all at once or chaining them so each starts when the previous one ends. Settings
 * applied to the set are recorded as bits in flags, so addTransition can replay them onto children
 * added later. The default constructor selects sequential ordering and adds three children in a
 * fixed order. When k runs, the value in the set's b is folded into the children's b. The clone
 * method copies the child list, so a copy never shares children with the original.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionSet extends xp0
{
    public int childCount;
    public ArrayList transitions;
    public boolean started;
    /**
     * True plays children together; false, chosen by setOrdering(1), chains them in list order.
     */
    public boolean playTogether;
    /**
     * Bit 0x1 records z, 0x2 records B, 0x4 records A and 0x8 records y; addTransition reads these
     * bits to bring late children in line.
     */
    public int flags;
    private iu propagation;

    public TransitionSet() {
        this.transitions = new ArrayList();
        this.playTogether = true;
        this.started = false;
        this.flags = 0;
        setOrdering(1);
        addTransition(new sp(2));
        addTransition(new kb());
        addTransition(new sp(1));
    }

    @Override
    public final void A(final o10 callback) {
        super.A(callback);
        this.flags |= 0x4;
        if (this.transitions != null) {
            for (int i = 0; i < this.transitions.size(); ++i) {
                ((xp0)this.transitions.get(i)).A(callback);
            }
        }
    }

    @Override
    public final void B() {
        this.flags |= 0x2;
        for (int i = 0, n = this.transitions.size(); i < n; ++i) {
            ((xp0) this.transitions.get(i)).B();
        }
    }

    @Override
    public final void C(final long duration) {
        this.b = duration;
    }

    @Override
    public final String E(final String s) {
        // Each child's text is appended on its own line with the prefix grown by two spaces, so
        // each nesting level indents two spaces deeper.
        String string = super.E(s);
        for (int i = 0; i < this.transitions.size(); ++i) {
            string = StringConcat.builder(string, "\n").append(((xp0)this.transitions.get(i)).E(s.concat("  "))).toString();
        }
        return string;
    }

    @Override
    public final void t(final View view) {
        super.t(view);
        for (int i = 0, n = this.transitions.size(); i < n; ++i) {
            ((xp0) this.transitions.get(i)).t(view);
        }
    }

    @Override
    public final void v(final View view) {
        super.v(view);
        for (int i = 0, n = this.transitions.size(); i < n; ++i) {
            ((xp0) this.transitions.get(i)).v(view);
        }
    }

    @Override
    public final xp0 clone() {
        final TransitionSet set = (TransitionSet)super.clone();
        set.transitions = new ArrayList();
        for (int i = 0, n = transitions.size(); i < n; ++i) {
            xp0 tr = ((xp0)transitions.get(i)).clone();
            set.transitions.add(tr);
            // Each cloned child is re-parented to the copy through i, so the copy's children never
            // point back at this set.
            tr.i = set;
        }
        return set;
    }

    @Override
    public final void x(long delay) {
        propagateTime(delay);
    }

    public final void propagateTime(long time) {
        this.c = time;
        // A negative value is stored but not forwarded, so children keep their own value; 0 or
        // more reaches every child.
        if (this.c >= 0L && this.transitions != null) {
            for (int i = 0, n = this.transitions.size(); i < n; ++i) {
                ((xp0)this.transitions.get(i)).x(time);
            }
        }
    }

    @Override
    public final void y(final iu propagation) {
        this.flags |= 0x8;
        this.propagation = propagation;
        for (int i = 0, n = this.transitions.size(); i < n; ++i) {
            ((xp0) this.transitions.get(i)).y(propagation);
        }
    }

    @Override
    public final void z(final TimeInterpolator interpolator) {
        setInterpolatorAll(interpolator);
    }

    public final void setInterpolatorAll(final TimeInterpolator timeInterpolator) {
        this.flags |= 0x1;
        if (this.transitions != null) {
            for (int i = 0; i < this.transitions.size(); ++i) {
                ((xp0) this.transitions.get(i)).z(timeInterpolator);
            }
        }
        this.d = timeInterpolator;
    }

    public final void addTransition(final xp0 transition) {
        this.transitions.add(transition);
        // The child is linked back to this set through i before any settings are replayed onto it.
        transition.i = this;
        // Replays the stored c (only when it is 0 or more) and then each operation whose flag bit
        // is set, so a child added after z, B, A or y behaves as if it had been present earlier.
        if (this.c >= 0L) {
            transition.x(this.c);
        }
        if ((this.flags & 0x1) != 0x0) {
            transition.z(this.d);
        }
        if ((this.flags & 0x2) != 0x0) {
            transition.B();
        }
        if ((this.flags & 0x4) != 0x0) {
            transition.A(this.s);
        }
        if ((this.flags & 0x8) != 0x0) {
            transition.y(this.propagation);
        }
    }

    public final void setOrdering(final int n) {
        if (n == 0) {
            this.playTogether = true;
            return;
        }
        if (n == 1) {
            this.playTogether = false;
            return;
        }
        throw new AndroidRuntimeException(StringConcat.concat(n, "Invalid parameter for TransitionSet ordering: "));
    }

    @Override
    public final void c(final dq0 transitionValues) {
        final View view = transitionValues.b;
        // Values are captured only when both the set and the child accept the view through r; each
        // child that captures is recorded in transitionValues.c.
        if (this.r(view)) {
            for (int i = 0, n = this.transitions.size(); i < n; ++i) {
                final xp0 transition = (xp0) this.transitions.get(i);
                if (transition.r(view)) {
                    transition.c(transitionValues);
                    transitionValues.c.add(transition);
                }
            }
        }
    }

    @Override
    public final void f(final dq0 transitionValues) {
        final View view = transitionValues.b;
        if (this.r(view)) {
            for (int i = 0, n = this.transitions.size(); i < n; ++i) {
                final xp0 transition = (xp0) this.transitions.get(i);
                if (transition.r(view)) {
                    transition.f(transitionValues);
                    transitionValues.c.add(transition);
                }
            }
        }
    }

    @Override
    public final void e(final dq0 transitionValues) {
        for (int i = 0, n = this.transitions.size(); i < n; ++i) {
            ((xp0) this.transitions.get(i)).e(transitionValues);
        }
    }

    @Override
    public final void w() {
        // An empty set has nothing to wait for, so D and l run right away and the method returns.
        if (this.transitions.isEmpty()) {
            this.D();
            this.l();
            return;
        }
        // One rp pointing back at this set is attached to every child, and childCount then records
        // how many children it tracks.
        final rp listener = new rp();
        listener.b = this;
        for (int i = 0, n = this.transitions.size(); i < n; ++i) {
            ((xp0) this.transitions.get(i)).a(listener);
        }
        this.childCount = this.transitions.size();
        if (this.playTogether) {
            for (int i = 0, n = this.transitions.size(); i < n; ++i) {
                ((xp0) this.transitions.get(i)).w();
            }
            return;
        }
        // Sequential ordering: each child starts the next one when it ends.
        for (int i = 1; i < this.transitions.size(); ++i) {
            ((xp0)this.transitions.get(i - 1)).a(new rp(1, (xp0)this.transitions.get(i)));
        }
        final xp0 transition3 = (xp0)this.transitions.get(0);
        if (transition3 != null) {
            transition3.w();
        }
    }

    @Override
    public final void k(final ViewGroup viewGroup, final mo0 startValues, final mo0 endValues, final ArrayList list, final ArrayList list2) {
        final long duration = this.b;
        for (int i = 0; i < this.transitions.size(); ++i) {
            final xp0 transition = (xp0)this.transitions.get(i);
            // A positive b on the set is added to a child's positive b, or replaces a child b of 0
            // or less. For example, set 300 and child 200 give 500, and child 0 gives 300. In
            // sequential ordering only the first child is adjusted, because later children start
            // after earlier ones end.
            if (duration > 0L && (this.playTogether || i == 0)) {
                final long duration2 = transition.b;
                if (duration2 > 0L) {
                    transition.C(duration2 + duration);
                }
                else {
                    transition.C(duration);
                }
            }
            transition.k(viewGroup, startValues, endValues, list, list2);
        }
    }
}
