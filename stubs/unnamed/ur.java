package unnamed;

/** Stand-in for the SDK's internal operation type. */
public interface ur {
}
