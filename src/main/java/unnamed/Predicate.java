/*
 * A single test over a ur value, with a boolean answer.
 */
package unnamed;

public interface Predicate {
    public boolean accept(ur operation);
}
