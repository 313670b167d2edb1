/*
 * Keeps one linear row of a constraint solver: an optional pivot variable, a constant, and
 * weighted entries stored in a GraphSolver. Builders add entries, pickPivot chooses a variable,
 * and setPivotVariable makes it the row's subject and rescales the row. The update methods fold
 * known values into the constant.
 */
package unnamed;

import java.util.ArrayList;

public class SolverRow {
    public ConstraintSolverVariable pivotVariable = null;
    public float constant = 0.0f;
    public final ArrayList pendingEntries = new ArrayList();
    public boolean isSimple = false;
    /**
     * Set only by the ImageViewHelper constructor; the no-argument constructor leaves it null, and
     * the methods here use it, so it must be assigned first.
     */
    public GraphSolver variables;

    public SolverRow() {
    }

    public SolverRow(ImageViewHelper split) {
        this.variables = new ArrayRowVariables(this, split);
    }

    /**
     * Two variables from separate createVariable(i) calls enter with weights +1 and -1.
     */
    public final void addBoundPair(ConstraintSystem system, int i) {
        this.variables.updateEntry(system.createVariable(i), 1.0f);
        this.variables.updateEntry(system.createVariable(i), -1.0f);
    }

    /**
     * A negative i is negated and all three signs are flipped, which keeps the constant
     * non-negative; i = 0 leaves the constant as it was. Example: i = -5 gives constant 5 and
     * weights v0 +1, v1 -1, v2 -1.
     */
    public final void createLessThanRow(ConstraintSolverVariable v0, ConstraintSolverVariable v1, ConstraintSolverVariable v2, int i) {
        int i3 = 0;
        if (i != 0) {
            if (i < 0) {
                i = -1 * i;
                i3 = 1;
            }
            this.constant = (float) i;
        }
        if (i3 == 0) {
            this.variables.updateEntry(v0, -1.0f);
            this.variables.updateEntry(v1, 1.0f);
            this.variables.updateEntry(v2, 1.0f);
            return;
        }
        this.variables.updateEntry(v0, 1.0f);
        this.variables.updateEntry(v1, -1.0f);
        this.variables.updateEntry(v2, -1.0f);
    }

    /**
     * Same sign handling as createLessThanRow, except that v2 takes the opposite sign: i = 3 gives
     * constant 3 and weights v0 -1, v1 +1, v2 -1.
     */
    public final void createGreaterThanRow(ConstraintSolverVariable v0, ConstraintSolverVariable v1, ConstraintSolverVariable v2, int i) {
        int i3 = 0;
        if (i != 0) {
            if (i < 0) {
                i = -1 * i;
                i3 = 1;
            }
            this.constant = (float) i;
        }
        if (i3 == 0) {
            this.variables.updateEntry(v0, -1.0f);
            this.variables.updateEntry(v1, 1.0f);
            this.variables.updateEntry(v2, -1.0f);
            return;
        }
        this.variables.updateEntry(v0, 1.0f);
        this.variables.updateEntry(v1, -1.0f);
        this.variables.updateEntry(v2, 1.0f);
    }

    public ConstraintSolverVariable pickPivot(boolean[] zArr) {
        return pickPivotCandidate(zArr, null);
    }

    /**
     * Returns the type 3 or type 4 entry with the most negative weight, skipping ids flagged in
     * zArr and skipping v. Equal weights keep the first entry, and null means no such weight is
     * negative. Example: weights -2 (type 3), -5 (type 1) and -3 (type 4) pick the -3 entry.
     */
    public final ConstraintSolverVariable pickPivotCandidate(boolean[] zArr, ConstraintSolverVariable v) {
        int size = this.variables.size();
        ConstraintSolverVariable v1 = null;
        float f = 0.0f;
        for (int i = 0; i < size; i++) {
            float weight = this.variables.getWeight(i);
            if (weight < 0.0f) {
                ConstraintSolverVariable entry = this.variables.getEntry(i);
                if ((zArr == null || !zArr[entry.id]) && entry != v) {
                    int i2 = entry.type;
                    if ((i2 == 3 || i2 == 4) && weight < f) {
                        f = weight;
                        v1 = entry;
                    }
                }
            }
        }
        return v1;
    }

    /**
     * An old pivot re-enters the row with weight -1. If addEntry returns -2 for v, f is 2, so a
     * constant of 6 becomes 3 and setConstant(2) follows; an f of exactly 1 skips rescaling.
     */
    public final void setPivotVariable(ConstraintSolverVariable v) {
        ConstraintSolverVariable v0 = this.pivotVariable;
        if (v0 != null) {
            this.variables.updateEntry(v0, -1.0f);
            this.pivotVariable = null;
        }
        float f = this.variables.addEntry(v, true) * -1.0f;
        this.pivotVariable = v;
        if (f != 1.0f) {
            this.constant /= f;
            this.variables.setConstant(f);
        }
    }

    /**
     * Only inRow variables count. Example: value 4 with slot weight 0.5 adds 2 to the constant;
     * with remove set, the variable is also linked to this row.
     */
    public final void updateFromVariable(ConstraintSolverVariable v, boolean remove) {
        if (v.inRow) {
            float slotValue = this.variables.getSlotValue(v);
            this.constant = (v.value * slotValue) + this.constant;
            this.variables.addEntry(v, remove);
            if (remove) {
                v.addToRow(this);
            }
        }
    }

    /**
     * When z2 is set, row.pivotVariable must be non-null, since it gets linked to this row.
     */
    public void updateFromRow(SolverRow row, boolean z2) {
        float constantValue = this.variables.getConstantValue(row, z2);
        this.constant = (row.constant * constantValue) + this.constant;
        if (z2) {
            row.pivotVariable.addToRow(this);
        }
    }

    @Override
    public String toString() {
        // A leading negative term gets "- ", and later terms get " + " or " - " with the weight
        // made positive. A weight of exactly 1 omits the number, and a row with no constant and no
        // terms ends in "0.0".
        String concat = StringUtils.concat(this.pivotVariable == null ? "0" : "" + this.pivotVariable, " = ");
        boolean hasTerms = false;
        if (this.constant != 0.0f) {
            concat = concat + this.constant;
            hasTerms = true;
        }
        int size = this.variables.size();
        int i = 0;
        while (i < size) {
            ConstraintSolverVariable entry = this.variables.getEntry(i);
            if (entry != null) {
                float weight = this.variables.getWeight(i);
                if (weight != 0.0f) {
                    String v11 = entry.toString();
                    if (!hasTerms) {
                        if (weight < 0.0f) {
                            concat = StringUtils.concat(concat, "- ");
                            weight *= -1.0f;
                        }
                    } else if (weight > 0.0f) {
                        concat = StringUtils.concat(concat, " + ");
                    } else {
                        concat = StringUtils.concat(concat, " - ");
                        weight *= -1.0f;
                    }
                    if (weight == 1.0f) {
                        concat = StringUtils.concat(concat, v11);
                    } else {
                        concat = concat + weight + " " + v11;
                    }
                    hasTerms = true;
                }
            }
            i++;
        }
        return !hasTerms ? StringUtils.concat(concat, "0.0") : concat;
    }
}
