/*
 * Piecewise rational curve split at ratio, with shape controlling how strongly each side bends.
 * derivative gives the slope of each piece.
 */
package unnamed;

public final class SkewedRatioDistribution extends CurveFunction {
    public double shape;
    public double ratio;

    public SkewedRatioDistribution(int numSteps) {
        super(numSteps);
    }

    @Override
    public final double value(double d) {
        double d2 = this.ratio;
        double d3 = this.shape;
        if (d < d2) {
            // With ratio 0.5 and shape 1 this piece is the identity: value(0.25) =
            // 0.5·0.25/(0.25+0.25) = 0.25. value(0) is always 0.
            return d2 * d / ((d2 - d) * d3 + d);
        }
        return 1.0d + (d - 1.0d) * (1.0d - d2) / (1.0d - d - (d2 - d) * d3);
    }

    // Derivative of value(double)
    @Override
    public final double derivative(double d) {
        double d2 = this.ratio;
        double d3 = this.shape;
        if (d < d2) {
            double denominator = (d2 - d) * d3 + d;
            return d3 * d2 * d2 / (denominator * denominator);
        }
        double d4 = d2 - 1.0d;
        double denominator = (d2 - d) * -d3 - d + 1.0d;
        return d4 * d3 * d4 / (denominator * denominator);
    }
}
