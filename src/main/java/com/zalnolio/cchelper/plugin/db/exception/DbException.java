package com.zalnolio.cchelper.plugin.db.exception;

/**
 * Raised when the database layer is used without a usable table configuration.
 */
public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }
}
