/*
 * Holds a sample list with a fixed capacity value of 5, plus start and last timestamps that both
 * begin at zero.
 */
package unnamed;

import java.util.ArrayList;

public final class SampleWindow
{
    public long lastTime;
    public long startTime;
    public final ArrayList samples;
    public final int capacity;

    public SampleWindow() {
        samples = new ArrayList();
        capacity = 5;
        lastTime = 0L;
        startTime = 0L;
    }
}
