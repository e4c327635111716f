package unnamed;

/**
 * The signed-in user's settings, handed to the screens with the theme.
 */
public class UserConfig {
}
