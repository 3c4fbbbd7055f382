/*
 * Simulates a damped spring moving position and velocity toward target. The step uses stiffness,
 * damping and mass. getInterpolation advances the state from startTime to the given time in
 * substeps and returns the position, and isSettled tests whether the remaining motion is within
 * tolerance. Bits in bounceFlags reflect the position at 0 and at 1.
 */
package unnamed;

public final class SpringEasing implements SettlingInterpolator {
    public double damping;
    public double stiffness;
    public double target;
    public float startTime;
    public float position;
    public float velocity;
    public float mass;
    public float tolerance;
    public int bounceFlags;

    @Override
    public final boolean isSettled() {
        double displacement = this.position - this.target;
        double k = this.stiffness;
        double v = this.velocity;
        // Combines displacement and velocity into one amplitude, sqrt((k·x² + m·v²)/k). For
        // example, k 100, m 1, x 0.01 and v 0 give 0.01.
        return Math.sqrt((k * displacement * displacement + v * v * this.mass) / k) <= this.tolerance;
    }

    @Override
    public final float getStartValue() {
        return 0.0f;
    }

    @Override
    public final float getInterpolation(float time) {
        double d = time - this.startTime;
        double k = this.stiffness;
        double c = this.damping;
        // Substep count from elapsed time and spring frequency. With k/m = 100 and an elapsed time
        // of 0.1, 9/(10·0.1·4)+1 = 3.25, which truncates to 3 steps.
        int steps = (int) (9.0d / (Math.sqrt(k / this.mass) * d * 4.0d) + 1.0d);
        double d2 = d / steps;
        for (int i = 0; i < steps; i++) {
            double d3 = this.position;
            double d4 = this.target;
            double d5 = this.velocity;
            double d6 = this.mass;
            // Midpoint step: compute the half-step velocity, then evaluate the acceleration at the
            // half-step position.
            double d7 = (-k * (d3 - d4) - c * d5) / d6 * d2 / 2.0d + d5;
            double d8 = (-(d2 * d7 / 2.0d + d3 - d4) * k - d7 * c) / d6 * d2;
            float f = this.velocity = (float) (d5 + d8);
            float f2 = (float) ((d8 / 2.0d + d5) * d2 + d3);
            this.position = f2;
            int i2 = this.bounceFlags;
            // Bit 1 mirrors a position below 0 and bit 2 mirrors one above 1. In both cases the
            // velocity is negated.
            if (i2 > 0) {
                if (f2 < 0.0f && (i2 & 1) == 1) {
                    this.position = -f2;
                    this.velocity = -f;
                }
                float f3 = this.position;
                if (f3 > 1.0f && (i2 & 2) == 2) {
                    this.position = 2.0f - f3;
                    this.velocity = -this.velocity;
                }
            }
        }
        // Storing the time means the next call simulates only the time elapsed since this one.
        this.startTime = time;
        return this.position;
    }
}
