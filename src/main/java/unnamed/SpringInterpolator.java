/*
 * Simulates a damped spring step by step, keeping position and velocity between calls so each
 * getInterpolation advances the motion from the previous fraction to the new one. Optional flags
 * bounce the position off 0 or 1, and a reports whether the spring has settled within tolerance.
 */
package unnamed;

/** SpringInterpolator — interpolator with spring motion */
public final class SpringInterpolator implements ok0 {

    public float startTime;
    public float position;
    public float velocity;
    public float tolerance;
    public double mass;
    public double damping;
    public float stiffness;
    public int reflectFlags;
    public double target;

    @Override
    public final float getInterpolation(float fraction) {
        double elapsed = fraction - startTime;
        double naturalFreq = Math.sqrt(mass / stiffness);
        // Step count comes from the time span: with mass 1, stiffness 1 and elapsed 0.5, 9/2 + 1 =
        // 5.5 truncates to 5 steps of 0.1.
        int steps = (int) (9.0 / (naturalFreq * elapsed * 4.0) + 1.0);
        double stepSize = elapsed / steps;
        // Midpoint integration of the spring over the elapsed time
        for (int i = 0; i < steps; i++) {
            double startVelocity = velocity;
            double displacement = position - target;
            double springForce = (-mass * displacement - damping * startVelocity) / stiffness;
            double halfVel = startVelocity + springForce * stepSize / 2.0;
            double nextDisp = position + halfVel * stepSize / 2.0 - target;
            double accel = (-mass * nextDisp - damping * halfVel) / stiffness * stepSize;
            velocity = (float) (startVelocity + accel);
            position = (float) (position + (startVelocity + accel / 2.0) * stepSize);
            if (reflectFlags > 0) {
                // Bit 1 mirrors a negative position back above 0 and bit 2 mirrors one past 1 back
                // below it, each reversing velocity.
                if (position < 0.0f && (reflectFlags & 1) == 1) {
                    position = -position;
                    velocity = -velocity;
                }
                if (position > 1.0f) {
                    if ((reflectFlags & 2) == 2) {
                        position = 2.0f - position;
                        velocity = -velocity;
                    }
                }
            }
        }
        // Stored so the next call integrates only the newly elapsed span.
        startTime = fraction;
        return position;
    }

    @Override
    public final float b() {
        return 0.0f;
    }

    @Override
    public final boolean a() {
        double displacement = position - target;
        // Combines displacement and velocity, each weighted by a field, into one energy-like
        // figure that is compared with tolerance.
        double totalEnergy = mass * displacement * displacement + (double) velocity * velocity * stiffness;
        double normalized = Math.sqrt(totalEnergy / mass);
        return normalized <= (double) tolerance;
    }
}
