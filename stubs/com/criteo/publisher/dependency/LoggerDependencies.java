/* Stand-in for the Criteo SDK's logger dependencies, which no registry serves; the loggers need nothing from it here. */
package com.criteo.publisher.dependency;

public class LoggerDependencies {
}
