/*
 * Closes a resource after a block runs. The block's own exception stays the primary one, and any
 * failure while closing is attached to it as suppressed.
 */
package io.closeable

/**
 * A null resource is skipped. With no earlier cause, a failure in close propagates to the caller
 * as is.
 */
public fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    when {
        closeable == null -> {
        }
        cause == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }

    }
}

/**
 * Runs [block] on this resource and closes it afterwards, also when [block] throws.
 */
private inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        closeFinally(this, exception)
    }
}
