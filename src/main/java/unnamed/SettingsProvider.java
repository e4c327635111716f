/*
 * Supplies a tp0 through a shared static instance. By default the instance wraps an xp0 with
 * wf0.a. isEnabled fetches the current tp0 through get() and returns its a() result.
 */
package unnamed;

public final class SettingsProvider implements sf0 {
  public static SettingsProvider instance = new SettingsProvider();
  public final sf0<tp0> provider;
  public SettingsProvider(sf0<tp0> provider) {
    // Every provider passed in is wrapped with wf0.a before being stored, including the
    // already-wrapped default.
    this.provider = wf0.a(provider);
  }

  public SettingsProvider() {
    this(wf0.a(new xp0()) );
  }

  public static boolean isEnabled() {
    tp0 settings = (tp0) instance.get();
    return settings.a();
  }

  @Override
  public final Object get() {
    return provider.get();
  }
}
