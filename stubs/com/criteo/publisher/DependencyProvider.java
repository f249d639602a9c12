/* Stand-in for the Criteo SDK's dependency holder, which no registry serves: it provides the logger factory. */
package com.criteo.publisher;

import com.criteo.publisher.dependency.LoggerDependencies;
import com.criteo.publisher.logging.LoggerFactory;

public class DependencyProvider {
    private static final DependencyProvider INSTANCE = new DependencyProvider();
    private final LoggerFactory loggerFactory = new LoggerFactory(new LoggerDependencies());

    public static DependencyProvider getInstance() {
        return INSTANCE;
    }

    public LoggerFactory provideLoggerFactory() {
        return loggerFactory;
    }
}
