/*
 * Runs a shared, retryable initialization and reports its outcome to every registered callback.
 * initialize queues the callback, then either replays a finished result or calls onPrepare, which
 * lets one thread at a time move the state to INITIALIZING and call onInitActual. The subclass
 * then calls succeed or onInitActualFail, which store the error and state before dispatching to
 * the queued callbacks. State, error and the owning thread are held in atomic references.
 */
package ad.omid

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicReference

abstract class Initializer<Request> {
    private val listeners = LinkedBlockingDeque<InitCallback>()
    private val initThread = AtomicReference<Thread?>(null)
    private val failureMessage: String = "Initialization failed on ${this.javaClass.simpleName}."
    private val _state = AtomicReference(InitState.NOT_INITIALIZED)
    private val error = AtomicReference<Throwable?>(null)

    /**
     * 初始化
     */
    open fun initialize(request: Request, listener: InitCallback) {
        // The callback is queued before the state check, so a caller arriving during INITIALIZING
        // is still notified when the result is dispatched.
        getListeners().add(listener)
        when (getState()) {
            InitState.SUCCESS, InitState.FAIL_NO_RETRY -> dispatchToListeners()
            // FAIL allows a retry through onPrepare, FAIL_NO_RETRY only replays the stored error,
            // and INITIALIZING falls to else and waits.
            InitState.NOT_INITIALIZED, InitState.FAIL -> onPrepare(request)
            else -> Unit
        }
    }

    /**
     * 初始化
     */
    open fun onPrepare(request: Request) {
        val thread = Thread.currentThread()
        // Claims the init slot only if it is empty; a concurrent caller gets false and relies on
        // its queued callback.
        val canInitialize = getInitThread().compareAndSet(null, thread)
        try {
            if (canInitialize) {
                // State is checked again after the claim, since another thread may have finished
                // between initialize's check and here.
                when (getState()) {
                    InitState.NOT_INITIALIZED, InitState.FAIL -> {
                        setState(InitState.INITIALIZING)
                        onInitActual(request)
                    }
                    else -> Unit
                }
            }
        } finally {
            // Releases the slot only if this thread owns it, so a losing caller never clears the
            // winner's claim, and an exception from onInitActual still frees it.
            getInitThread().compareAndSet(thread, null)
        }
    }

    @SuppressLint("HiddenAbstractMethod")
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun handleRequest(
        request: Request,
    )

    /**
     * 方法用于实际执行初始化
     */
    @SuppressLint("HiddenAbstractMethod")
    abstract fun onInitActual(
        request: Request,
    )

    /**
     * 通知结果
     */
    open fun dispatchToListeners() {
        for (listener in toListenerList(getListeners())) {
            // Each callback receives the current error, which is null after succeed.
            deliverResult(listener, getError())
        }
    }

    /**
     * 初始化成功
     */
    open fun succeed() {
        setError(null)
        setState(InitState.SUCCESS)
        notifyListeners()
    }

    /**
     * 初始化失败
     */
    open fun onInitActualFail(cause: Throwable = IllegalStateException(failureMessage)) {
        // The default cause carries failureMessage, which names the concrete subclass.
        setError(cause)
        setState(InitState.FAIL)
        notifyListeners()
    }

    /**
     * 设置状态
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    open fun setState(state: InitState) {
        this._state.set(state)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    open fun setError(error: Throwable?) {
        this.error.set(error)
    }

    open fun getState(): InitState = _state.get()

    open fun getError(): Throwable? = error.get()

    fun getFailureMessage(): String = failureMessage

    open fun describeError(error: Throwable): String =
        error.message ?: failureMessage

    fun notifyListeners() {
        dispatchToListeners()
    }

    open fun getListeners(): LinkedBlockingDeque<InitCallback> = listeners

    open fun getInitThread(): AtomicReference<Thread?> = initThread

    @VisibleForTesting
    open fun reset() {
        setState(InitState.NOT_INITIALIZED)
        setError(null)
        getListeners().clear()
        getInitThread().set(null)
    }
}
