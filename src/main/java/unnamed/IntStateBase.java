/*
 * Abstract base with six public int fields that subclasses share as state.
 */
package unnamed;

public abstract class IntStateBase {

    public int first;

    public int second;

    public int third;

    public int fourth;

    public int fifth;

    public int sixth;
}
