/*
 * Declares the operations of a solver row keyed by ConstraintSolverVariable: per-variable entries
 * read, written and updated by variable or by index, a constant term, and clear, reset and size
 * operations.
 */
package unnamed;

public interface GraphSolver {
    float getWeight(int index);

    float getSlotValue(ConstraintSolverVariable variable);

    boolean hasEntry(ConstraintSolverVariable variable);

    void clear();

    float addEntry(ConstraintSolverVariable variable, boolean lockIndex);

    ConstraintSolverVariable getEntry(int index);

    void setEntry(ConstraintSolverVariable variable, float value, boolean log);

    float getConstantValue(SolverRow other, boolean log);

    void setConstant(float value);

    void updateEntry(ConstraintSolverVariable variable, float amount);

    void reset();

    int size();
}
