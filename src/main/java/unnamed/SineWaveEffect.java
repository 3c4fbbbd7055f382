package unnamed;

public final class SineWaveEffect extends PathEffect {
    @Override
    public final void applyCorner(PathBuilder pathBuilder, float f, float f2) {
        // Because sin(90°) is 1 and sin(0°) is 0, the line ends at (f2 * f, 0).
        pathBuilder.begin(0.0f, f2 * f, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0d));
        double d = f2;
        double d2 = f;
        pathBuilder.lineTo((float) (sin * d * d2), (float) (Math.sin(Math.toRadians(0.0d)) * d * d2));
    }
}
