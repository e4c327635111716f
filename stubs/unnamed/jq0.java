package unnamed;

/** Stand-in for the SDK's internal result type. */
public interface jq0 {
}
