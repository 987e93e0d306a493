/*
 * Marks declarations that callers must opt into, or get a compiler warning.
 */
package annotation.experimental

@MustBeDocumented
@Retention(value = AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
public annotation class UnstableApi
