package unnamed;

/**
 * Where an order list is shown.
 */
public interface OrderContext {
}
