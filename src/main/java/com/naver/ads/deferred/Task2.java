/*
 * Declares an asynchronous result that callers can poll or observe. Its state is read through the
 * complete, canceled and successful flags plus a nullable result or exception. Listeners for
 * completion, success, failure and cancellation each come in two forms, one of which also takes an
 * Executor. Continuations build a further Task2 from this one.
 */
package com.naver.ads.deferred;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public interface Task2<TResult> {

    boolean isComplete();

    boolean isCanceled();

    boolean isSuccessful();

    @Nullable
    TResult getResult();

    @Nullable
    Exception getException();

    @NonNull
    Task2<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);

    /**
     * The Executor overloads let the caller choose where the listener runs; the one-argument forms
     * leave that to the implementation. Each form returns a Task2 of the same result type, so
     * registrations can be chained.
     */
    @NonNull
    Task2<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener, @NonNull Executor executor);

    @NonNull
    Task2<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener);

    @NonNull
    Task2<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener, @NonNull Executor executor);

    @NonNull
    Task2<TResult> addOnFailureListener(@NonNull OnFailureListener listener);

    @NonNull
    Task2<TResult> addOnFailureListener(@NonNull OnFailureListener listener, @NonNull Executor executor);

    @NonNull
    Task2<TResult> addOnCanceledListener(@NonNull OnCanceledListener listener);

    @NonNull
    Task2<TResult> addOnCanceledListener(@NonNull OnCanceledListener listener, @NonNull Executor executor);


    /**
     * continueWith takes a continuation that produces a plain value, and continueWithTask takes
     * one that produces a Task2. Both return a Task2 typed by that value, and both also have an
     * Executor overload.
     */
    @NonNull
    <TContinuationResult> Task2<TContinuationResult> continueWith(@NonNull Continuation2<TResult, TContinuationResult> continuation);

    @NonNull
    <TContinuationResult> Task2<TContinuationResult> continueWith(@NonNull Continuation2<TResult, TContinuationResult> continuation, @NonNull Executor executor);

    @NonNull
    <TContinuationResult> Task2<TContinuationResult> continueWithTask(@NonNull Continuation2<TResult, Task2<TContinuationResult>> continuation);

    @NonNull
    <TContinuationResult> Task2<TContinuationResult> continueWithTask(@NonNull Continuation2<TResult, Task2<TContinuationResult>> continuation, @NonNull Executor executor);
}
