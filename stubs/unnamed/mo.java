package unnamed;

/** Stand-in for the image library's internal request type. */
public interface mo {
}
