package com.criteo.publisher.logging;

import com.criteo.publisher.DependencyProvider;
import com.criteo.publisher.dependency.LoggerDependencies;

/**
 * Factory of {@link Logger} instances bound to the dependencies given to this factory.
 */
public class LoggerFactory {

  /**
   * Dependencies holder for the loggers created by this factory.
   */
  private final LoggerDependencies dependencies;

  /**
   * The dependencies are shared by every logger this factory creates.
   */
  public LoggerFactory(LoggerDependencies dependencies) {
    this.dependencies = dependencies;
  }

  /**
   * Return a {@link Logger} created by the globally provided {@link LoggerFactory}.
   */
  public static Logger getLogger(Class<?> clazz) {
    // Goes through the global dependency provider each call, so loggers follow whatever factory
    // that provider currently returns.
    LoggerFactory loggerFactory = DependencyProvider.getInstance().provideLoggerFactory();
    return loggerFactory.newLogger(clazz);
  }

  /**
   * Return a new {@link Logger} for the given {@code clazz}.
   */
  public Logger newLogger(Class<?> clazz) {
    return new Logger(clazz, dependencies);
  }
}
