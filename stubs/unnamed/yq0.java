package unnamed;

/** Stand-in for the maps SDK's internal map-ready callback. */
public interface yq0 {
}
