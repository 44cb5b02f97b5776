package com.quadevan.androidcontacts.contactgetter.acresult

/**
 * Generic helper class which can be used to handle invocations with trichotomous behaviour
 * (success, failure, result). You can ignore any block you want,
 * because of all fields are invoked lazily (all fields have default lambda /
 * do nothing/ implementations)
 *
 * @see CallbackResult.completed
 */
class CallbackResult<Result, Exception> {
    companion object {
        /**
         * Creates a new object, lets this block register its callbacks and resolves it as successful.
         */
        fun <Result, Exception> (CallbackResult<Result, Exception>.() -> Unit).completed() {
            // The block registers its callbacks before success is fired. Everything runs
            // synchronously on a fresh instance, so each call resolves exactly once.
            val callbackResult: CallbackResult<Result, Exception> = CallbackResult()
            this.invoke(callbackResult)
            callbackResult.invokeSuccess()
        }

        /**
         * Creates a new object, lets this block register its callbacks and
         * [resolves it with result][.invokeResult].
         *
         * @param result value passed to the onResult callback
         */
        fun <Result, Exception> (CallbackResult<Result, Exception>.() -> Unit).result(result: Result) {
            val callbackResult: CallbackResult<Result, Exception> = CallbackResult()
            this.invoke(callbackResult)
            callbackResult.invokeResult(result)
        }

        /**
         * Creates a new object, lets this block register its callbacks and
         * [resolves it as failure][.invokeFailure].
         *
         * You can ignore any block you want, because of all fields are invoked lazily (all fields have default lambda /
         * do nothing/ implementations)
         *
         * @param exception value passed to the onFailure callback
         */
        fun <Result, Exception> (CallbackResult<Result, Exception>.() -> Unit).failure(exception: Exception) {
            val callbackResult: CallbackResult<Result, Exception> = CallbackResult()
            this.invoke(callbackResult)
            callbackResult.invokeFailure(exception)
        }

    }


    /**
     * The default onSuccess and onFailure read onComplete when they run, not when they are
     * created. So setOnComplete takes effect whether it is called before or after the other
     * setters.
     */
    private var onComplete: () -> Unit = {} //called by invoke methods.
    /**
     * The result path never calls onComplete, unlike the success and failure paths.
     */
    private var onResult: (Result) -> Unit = {}
    private var onSuccess: () -> Unit = { onComplete() }
    private var onFailure: (Exception) -> Unit = {onComplete()}

    /**
     * Safe way to override current onComplete behaviour
     * @param[func] - new lambda, which replaces the current implementation.
     */
    fun setOnComplete(func: () -> Unit) {
        onComplete = func
    }

    /**
     * Safe way to override current onSuccess behaviour
     * @param[func] - new lambda, which has to be invoked before default implementation.
     */
    fun setOnSuccess(func: () -> Unit){
        // Replaces any earlier onSuccess, so only the last func passed is kept. onComplete always
        // runs after it.
        onSuccess = {
            func.invoke()
            onComplete.invoke()
        }
    }

    /**
     * Safe way to override current onFailure behaviour
     * @param[func] - new lambda, which has to be invoked before default implementation.
     */
    fun setOnFailure(func: (Exception) -> Unit){
        // Same as onSuccess: the last func wins, then onComplete runs with no exception argument.
        onFailure = {
            func.invoke(it)
            onComplete.invoke()
        }
    }

    /**
     * Safe way to override current onResult behaviour
     * @param[func] - new lambda, which replaces the current implementation.
     */
    fun setOnResult(func: (Result) -> Unit){
        onResult = func
    }

    private fun invokeSuccess() {
        onSuccess()
    }

    private fun invokeFailure(exception: Exception) {
        onFailure(exception)
    }

    private fun invokeResult(result: Result) {
        onResult(result)
    }
}
