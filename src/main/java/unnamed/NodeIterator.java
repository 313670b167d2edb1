/*
 * Iterates nodes from the owner's root through the base class, returning each node in mode 0 and
 * the node's value in mode 1.
 */
package unnamed;

public final class NodeIterator extends BaseNodeIterator {
    public final int mode;

    public NodeIterator(NodeOwner owner) {
        super(owner.root);
        this.mode = 0;
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                return nextNode();
            default:
                return nextNode().value;
        }
    }

    /**
     * The type argument is not read; this constructor always selects mode 1, which yields values.
     */
    public NodeIterator(NodeOwner owner, int type) {
        super(owner.root);
        this.mode = 1;
    }
}
