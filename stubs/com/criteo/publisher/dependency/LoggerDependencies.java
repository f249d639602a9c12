package com.criteo.publisher.dependency;

/** Stand-in for the Criteo SDK's logger dependencies, which no registry serves; the loggers need nothing from it here. */
public class LoggerDependencies {
}
