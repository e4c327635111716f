package unnamed;

import java.util.Collection;

/** Stand-in for the crash-reporting SDK's internal interface of a kit that needs other kits. */
public interface nw1 {
    Collection<? extends mw1> getDependencies();
}
