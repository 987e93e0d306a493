/*
 * Base for loggers that stores one tag and maps the Logger convenience methods onto five abstract
 * per-level hooks. Each hook receives the tag, a template, an args array and a Throwable. Args
 * variants pass a null Throwable, Throwable variants pass null args, and errorThrowable and
 * warnThrowableOnly forward with a null message. format supplies the {} substitution.
 */
package com.ixrania.pocketbooks.log;

abstract class BaseLogger implements Logger {
    private final String tag;

    public BaseLogger(String tag) {
        this.tag = tag;
    }

    public abstract void logDebug(String tag, String message, Object[] args, Throwable t);
    public abstract void logError(String tag, String message, Object[] args, Throwable t);
    public abstract void logInfo(String tag, String message, Object[] args, Throwable t);
    public abstract void logVerbose(String tag, String message, Object[] args, Throwable t);
    public abstract void logWarn(String tag, String message, Object[] args, Throwable t);

    @Override
    public void errorThrowable(Throwable t) {
        // Routes through error, so a subclass overriding error also changes this path.
        error(null, t);
    }

    @Override
    public final void warnArgs(String template, Object... args) {
        logWarn(tag, template, args, null);
    }

    @Override
    public void errorArgs(String template, Object... args) {
        logError(tag, template, args, null);
    }

    @Override
    public final void debugArgs(String template, Object... args) {
        logDebug(tag, template, args, null);
    }

    @Override
    public void infoThrowable(String template, Throwable t) {
        logInfo(tag, template, null, t);
    }

    @Override
    public void warnThrowable(String template, Throwable t) {
        logWarn(tag, template, null, t);
    }

    @Override
    public void verboseThrowable(String template, Throwable t) {
        logVerbose(tag, template, null, t);
    }

    @Override
    public void error(String message, Throwable t) {
        logError(tag, message, null, t);
    }

    @Override
    public void debugThrowable(String template, Throwable t) {
        logDebug(tag, template, null, t);
    }

    @Override
    public final void verboseArgs(String template, Object... args) {
        logVerbose(tag, template, args, null);
    }

    @Override
    public final void infoArgs(String template, Object... args) {
        logInfo(tag, template, args, null);
    }

    @Override
    public void warnThrowableOnly(Throwable t) {
        warnThrowable(null, t);
    }

    private static final String PLACEHOLDER = "{}";

    // Replaces each "{}" in the template with the next argument, in order.
    public String format(String template, Object[] args) {
        // A null template or null args, as the Throwable variants pass, throws into the catch,
        // which returns the template unchanged.
        try {
            StringBuilder sb = new StringBuilder(template.length() + 50);
            int start = 0;
            // Stops when either args or placeholders run out: "a={} b={}" with {1} gives "a=1
            // b={}", and "a={}" with {1, 2} gives "a=1".
            for (int i = 0; i < args.length; i++) {
                int index = template.indexOf(PLACEHOLDER, start);
                if (index == -1) {
                    break;
                }
                sb.append(template.substring(start, index));
                // StringBuilder writes "null" for a null argument.
                sb.append(args[i]);
                start = index + 2;
            }

            // Appends the text after the last replaced placeholder, including any unfilled {}.
            sb.append(template.substring(start, template.length()));
            template = sb.toString();
        } catch (Exception e) {
            // Fall back to the unformatted template.
        }
        return template;
    }
}
