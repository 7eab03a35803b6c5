package com.zalvenia.security.fragments.memory.result;

/**
 * Called when a row's checkbox changed, so the owner can recompute the selected total.
 */
public interface IOnMemoryClick {
    void onClick();
}
