package unnamed;

/** Stand-in for the image library's internal callback that receives a target's size. */
public interface zo {
    void a(int width, int height);
}
