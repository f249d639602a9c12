/* Stand-in for the Criteo SDK's logger, which no registry serves: a logger named after its class. */
package com.criteo.publisher.logging;

import com.criteo.publisher.dependency.LoggerDependencies;

public class Logger {
    private final String tag;

    public Logger(Class<?> clazz, LoggerDependencies dependencies) {
        this.tag = clazz.getSimpleName();
    }
}
