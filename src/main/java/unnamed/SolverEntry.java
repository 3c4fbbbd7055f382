package unnamed;

/**
 * A solver variable's nine strength values (ConstraintLayout's SolverVariable.strengths).
 */
public class SolverEntry {
    public float[] strengths = new float[9];
}
