/*
 * Narrows the task-submitting methods of ExecutorService so that implementations return
 * ListenableFuture, to which callers can attach completion callbacks instead of blocking on get.
 */
package com.sollalia.shaded.com.google.common.util.concurrent;

import com.sollalia.shaded.com.google.common.annotations.GwtIncompatible;
import com.sollalia.shaded.com.google.errorprone.annotations.DoNotMock;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * An {@link ExecutorService} that returns {@link ListenableFuture} instances.
 *
 * <p>The {@link #submit(Callable)}, {@link #submit(Runnable)}, {@link #submit(Runnable, Object)}
 * and {@link #invokeAll(Collection)} methods are modified to return instances of
 * {@link ListenableFuture}.
 *
 * @see MoreExecutors#listeningDecorator(ExecutorService)
 */
@DoNotMock(
    "Use TestingExecutors.sameThreadScheduledExecutor, or wrap a real Executor from"
        + " java.util.concurrent.Executors with MoreExecutors.listeningDecorator")
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public interface ListeningExecutorService extends ExecutorService {
  /**
   * Java allows an override to return a subtype, so ListenableFuture<T> can replace Future<T>
   * here.
   */
  @Override
  <T extends @Nullable Object> ListenableFuture<T> submit(Callable<T> task);

  @Override
  ListenableFuture<?> submit(Runnable task);

  @Override
  <T extends @Nullable Object> ListenableFuture<T> submit(
      Runnable task, @ParametricNullness T result);

  /**
   * The List<Future<T>> type stays unchanged, because List<ListenableFuture<T>> is not a subtype
   * of it.
   */
  @Override
  <T extends @Nullable Object> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
      throws InterruptedException;

  /**
   * Under the ExecutorService contract, tasks still unfinished when the timeout elapses are
   * cancelled.
   */
  @Override
  <T extends @Nullable Object> List<Future<T>> invokeAll(
      Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
      throws InterruptedException;
}
