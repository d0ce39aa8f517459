package com.zalnolio.cchelper.plugin.db.modle;

/**
 * Sort direction on the primary key.
 */
public enum OrderBy {
    ASC, DESC
}
