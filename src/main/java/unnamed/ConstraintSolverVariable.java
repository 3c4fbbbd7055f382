/*
 * Solver variable that tracks the anchor rows that refer to it. When its value is fixed, or a row
 * replaces it, each client is told once and the client list is emptied. A variable can be reset to
 * a blank state for reuse and is ordered by id.
 */
package unnamed;

import java.util.Arrays;

public final class ConstraintSolverVariable implements Comparable {
    public boolean inPool;
    public float computedValue;
    public int id = -1;
    public int definitionId = -1;
    public int priority = 0;
    public boolean isConstant = false;
    public final float[] computedMatrix = new float[9];
    public final float[] matrix = new float[9];
    /**
     * Live clients sit in slots 0 to clientCount-1, and the array only ever grows.
     */
    public SolverAnchor[] clients = new SolverAnchor[16];
    public int clientCount = 0;
    public int usageCount = 0;
    public int type;

    public ConstraintSolverVariable(int type) {
        this.type = type;
    }

    public final void addClient(SolverAnchor client) {
        // Duplicates are found by identity, so adding the same anchor twice leaves one entry.
        for (int n = 0; n < this.clientCount; ++n) {
            if (this.clients[n] == client) {
                return;
            }
        }

        // When the array is full it doubles, so the seventeenth client grows it from 16 slots to
        // 32.
        if (this.clientCount >= this.clients.length) {
            this.clients = Arrays.copyOf(this.clients, this.clients.length * 2);
        }

        this.clients[this.clientCount] = client;
        ++this.clientCount;
    }

    public final void removeClient(SolverAnchor client) {
        int count = this.clientCount;
        for (int n = 0; n < count; ++n) {
            if (this.clients[n] == client) {
                // Later entries shift left one slot, so the clients stay contiguous and in
                // insertion order.
                for (int i = n; i < count - 1; ++i) {
                    this.clients[i] = this.clients[i + 1];
                }

                --this.clientCount;
                return;
            }
        }

    }

    public final void reset() {
        this.type = 5;
        this.priority = 0;
        this.id = -1;
        this.definitionId = -1;
        this.computedValue = 0.0F;
        this.isConstant = false;
        int count = this.clientCount;

        for (int i = 0; i < count; ++i) {
            this.clients[i] = null;
        }

        this.clientCount = 0;
        this.usageCount = 0;
        this.inPool = false;
        Arrays.fill(this.matrix, 0.0F);
    }

    @Override
    public final int compareTo(Object other) {
        ConstraintSolverVariable variable = (ConstraintSolverVariable) other;
        return this.id - variable.id;
    }

    public final void resolve(LinearSystem system, float value) {
        this.computedValue = value;
        this.isConstant = true;
        int count = this.clientCount;
        this.definitionId = -1;

        // Each client is told the new constant value. The list is then cleared because those
        // references are now resolved.
        for (int i = 0; i < count; ++i) {
            this.clients[i].updateFromVariable(system, this, false);
        }

        this.clientCount = 0;
    }

    /**
     * Hands every client the replacing row, then clears the list in the same way as resolve.
     */
    public final void updateReferences(LinearSystem system, SolverAnchor row) {
        int count = this.clientCount;

        for (int i = 0; i < count; ++i) {
            this.clients[i].updateFromRow(system, row, false);
        }

        this.clientCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}
