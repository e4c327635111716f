/*
 * Pairs a route name with a Bundle of arguments, both set at construction.
 */
package unnamed;

import android.os.Bundle;

public class Route {

  public final String name;
  public final Bundle args;

  public Route(String name, Bundle args) {
    this.name = name;
    this.args = args;
  }

  public String getName() {
    return name;
  }

  public Bundle getArgs() {
    return args;
  }

}
