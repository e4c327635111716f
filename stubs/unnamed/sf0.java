package unnamed;

/** Stand-in for the dependency-injection library's internal provider of a value. */
public interface sf0<T> {
    T get();
}
