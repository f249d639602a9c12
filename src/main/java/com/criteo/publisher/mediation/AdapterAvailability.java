/*
 * Reports whether each of two mediation adapter classes can be found by the class loader that
 * loaded this class, so callers can tell which adapters are bundled with the app.
 */
package com.criteo.publisher.mediation;

import org.jetbrains.annotations.NotNull;

public class AdapterAvailability {

  public boolean isGoogleAdapterAvailable() {
    return isClassPresent("com.criteo.mediation.google.CriteoAdapter");
  }

  public boolean isMopubAdapterAvailable() {
    return isClassPresent("com.criteo.mediation.mopub.CriteoBannerAdapter");
  }

  private boolean isClassPresent(@NotNull String className) {
    try {
      // Loads the class without initializing it; linkage errors count as absent
      Class.forName(className, false, AdapterAvailability.class.getClassLoader());

      return true;
    } catch (LinkageError | ClassNotFoundException e) {
      return false;
    }
  }
}
