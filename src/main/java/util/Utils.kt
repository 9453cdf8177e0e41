/*
 * Small precondition, logging and coroutine helpers. The checks throw IllegalArgumentException,
 * IllegalStateException or NullPointerException with the given message, and the log helpers write
 * only when the tag is loggable at that level.
 */
package util

import android.util.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted as createUninterceptedCoroutine
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation

fun cancel(context: CoroutineContext, cause: CancellationException? = null) {
    // Does nothing when the context carries no Job.
    context[Job]?.cancel(cause)
}

/**
 * The message is converted with toString only on failure, so a null message gives the text "null".
 */
fun checkArgument(value: Boolean, message: Any?) { if (!value) { throw IllegalArgumentException(message.toString()) } }

fun checkArgumentNonnegative(i: Int): Int = i.also { if (i < 0) throw IllegalArgumentException() }

fun checkArgumentNonnegative(i: Int, message: String?): Int = i.also { if (i < 0) throw IllegalArgumentException(message) }

fun <T : Any> requireNonNullOrThrow(value: T?, message: Any?): T {
    return value ?: throw NullPointerException(message.toString())
}

/**
 * Accepts 2 through 36 and returns the value unchanged; for example, 16 passes and 1 throws.
 */
fun checkRadix(i: Int): Int { return i.also { if (it !in 2..36) { throw IllegalArgumentException("radix $i was not in valid range ${2..36}") } } }

fun checkState(value: Boolean, message: String?) { if (!value) { throw IllegalStateException(message) } }

// Wraps the suspend block into a continuation without passing it through the context's interceptor
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    return this.createUninterceptedCoroutine(receiver, completion)
}

/**
 * The case-insensitive path first compares uppercase forms, then the lowercase of each uppercase
 * form. This lets characters whose uppercase forms differ but whose lowercase forms agree still
 * match.
 */
fun Char.equals(other: Char, ignoreCase: Boolean = false): Boolean {
    return if (this == other) true
    else if (!ignoreCase) false
    else { (this.uppercaseChar() == other.uppercaseChar()
            || this.uppercaseChar().lowercaseChar() == other.uppercaseChar().lowercaseChar()) }
}

fun <T> Continuation<T>.intercepted(): Continuation<T> = this.interceptedContinuation()

fun logVerbose(tag: String, message: String) { if (Log.isLoggable(tag, Log.VERBOSE)) { Log.v(tag, message) } }

fun logWarning(tag: String, message: String) { if (Log.isLoggable(tag, Log.WARN)) { Log.w(tag, message) } }
