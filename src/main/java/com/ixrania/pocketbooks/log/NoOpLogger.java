/*
 * Logger whose every method is empty, so calls through it discard their arguments without
 * formatting or output. LoggerFactory returns one shared instance for a null class, a null name or
 * a short name, which lets callers log without null checks.
 */
package com.ixrania.pocketbooks.log;

class NoOpLogger implements Logger {
    public NoOpLogger() {}

    @Override
    public void errorThrowable(Throwable t) {

    }

    @Override
    public void warnArgs(String template, Object... args) {

    }

    @Override
    public void errorArgs(String template, Object... args) {

    }

    @Override
    public void debugArgs(String template, Object... args) {

    }

    @Override
    public void infoThrowable(String template, Throwable t) {

    }

    @Override
    public void warnThrowable(String template, Throwable t) {

    }

    @Override
    public void verboseThrowable(String template, Throwable t) {

    }

    @Override
    public void error(String message, Throwable t) {

    }

    @Override
    public void debugThrowable(String template, Throwable t) {

    }

    @Override
    public void verboseArgs(String template, Object... args) {

    }

    @Override
    public void infoArgs(String template, Object... args) {

    }

    @Override
    public void warnThrowableOnly(Throwable t) {

    }
}
