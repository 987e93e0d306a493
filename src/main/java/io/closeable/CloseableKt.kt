package io.closeable

public fun closeFinally(closeable: AutoCloseable?, e1: Throwable?) {
    when {
        closeable == null -> {
        }
        e1 == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (e2: Throwable) {
                e1.addSuppressed(e2)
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
