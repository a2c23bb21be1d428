/*
 * Walks the leaves of a binary rope from left to right and yields each LeafSequence in order. The
 * constructor descends the left spine and pushes every RopeNode onto a stack. Each next call
 * returns the current leaf and prefetches the following one: it pops a node and descends the left
 * spine of that node's right child. A root that is already a leaf is yielded alone.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class RopeIterator implements Iterator {
    public LeafSequence leaf;
    public final ArrayDeque stack;
    
    public RopeIterator(final ByteSequence root) {
        if (root instanceof RopeNode) {
            final RopeNode node = (RopeNode) root;
            (this.stack = new ArrayDeque(node.depth)).push(node);
            // Descend along the left edge to the first leaf
            ByteSequence child;
            for (child = node.left; child instanceof RopeNode; child = ((RopeNode) child).left) {
                this.stack.push((RopeNode) child);
            }
            this.leaf = (LeafSequence) child;
        }
        else {
            // A leaf root needs no stack; next sees the null stack and ends after returning this
            // one leaf.
            this.stack = null;
            this.leaf = (LeafSequence) root;
        }
    }
    
    @Override
    public final LeafSequence next() {
        if (this.leaf != null) {
            final LeafSequence leaf = this.leaf;
            final ArrayDeque stack = this.stack;
            LeafSequence leaf2 = null;
            while (stack != null && !stack.isEmpty()) {
                ByteSequence sequence;
                for (sequence = ((RopeNode) stack.pop()).right; sequence instanceof RopeNode; sequence = ((RopeNode) sequence).left) {
                    stack.push((RopeNode) sequence);
                }
                final LeafSequence candidate = (LeafSequence) sequence;
                // Later empty leaves are skipped, but the first leaf found by the constructor is
                // returned even if it is empty.
                if (!candidate.isEmpty()) {
                    leaf2 = candidate;
                    break;
                }
            }
            // Stays null once the stack runs out, which makes hasNext false and the next call
            // throw.
            this.leaf = leaf2;
            return leaf;
        }
        IterationErrors.throwNoSuchElement();
        return null;
    }
    
    @Override
    public final boolean hasNext() {
        return this.leaf != null;
    }
    
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
