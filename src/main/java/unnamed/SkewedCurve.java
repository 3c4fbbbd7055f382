/*
 * Maps t through a rational curve that passes through (0,0), (pivot,pivot) and (1,1), with b
 * giving the exact slope of a.
 */
package unnamed;

/** Piecewise rational curve split at a pivot: a() gives the value, b() its derivative */
public final class SkewedCurve extends fm {

    public double pivot;
    public double curvature;

    // ─── Methods ─────────────────────────────────────────────────────────────

    @Override
    public final double a(double t) {
        double p = this.pivot;
        double c = this.curvature;
        if (t < p) {
            double inner = (p - t) * c + t;
            // With pivot 0.5, curvature 2 and t 0.25, inner is 0.75 and the result is 0.125/0.75 ≈
            // 0.167.
            return (p * t) / inner;
        } else {
            double inner = 1.0 - t - (p - t) * c;
            return 1.0 + ((t - 1.0) * (1.0 - p)) / inner;
        }
    }

    @Override
    public final double b(double t) {
        double pivot = this.pivot;
        double c = this.curvature;
        if (t < pivot) {
            double inner = (pivot - t) * c + t;
            // Both branches give slope equal to curvature at t = pivot, so the two pieces join
            // smoothly there.
            return (c * pivot * pivot) / (inner * inner);
        } else {
            double inner = (pivot - t) * -c - t + 1.0;
            return ((pivot - 1.0) * c * (pivot - 1.0)) / (inner * inner);
        }
    }
}
