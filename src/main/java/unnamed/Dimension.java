/*
 * DependencyNode that carries a run's size. Its kind is 2 when it belongs to a HorizontalRun and 3
 * for any other run.
 */
package unnamed;

import java.util.ArrayList;

public class Dimension extends DependencyNode {
    public int sizeHint;

    public Dimension(AxisRun axisRun) {
        super(axisRun);
        this.kind = axisRun instanceof HorizontalRun ? 2 : 3;
    }

    // Resolves only once and then notifies every dependent.
    @Override
    public final void resolve(int value) {
        // A second call keeps the first value. Each dependent's update receives that same
        // dependent as its argument.
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        ArrayList<RunListener> dependents = this.dependents;
        int size = dependents.size();
        for (int i = 0; i < size; i++) {
            RunListener runListener = dependents.get(i);
            runListener.update(runListener);
        }
    }
}
