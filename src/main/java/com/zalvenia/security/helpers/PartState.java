package com.zalvenia.security.helpers;

/**
 * States of a page that runs one task: before it, while it runs, and its result.
 */
public enum PartState {
    START,
    PROGRESS,
    DONE
}
