package com.zalvenia.security.components.blacklist;

import java.io.Serializable;

/**
 * Represents a contact that is in the blacklist.
 * When instantiated, stores all info needed and is also Serializable.
 */
public class BLContact implements Serializable {

    public String name, number;
    public boolean blockCalls, blockSMS;

    public BLContact(String name, String number, boolean blockCalls, boolean blockSMS) {
        this.name = name;
        this.number = number;
        this.blockCalls = blockCalls;
        this.blockSMS = blockSMS;
    }

    /**
     * Defaults to blocking calls but not SMS.
     */
    public BLContact(String name, String number) {
        this(name, number, true, false);
    }

    /**
     * Same defaults as the two-argument constructor, with empty name and number.
     */
    public BLContact() {
        this.name = "";
        this.number = "";
        this.blockCalls = true;
        this.blockSMS = false;
    }

    /**
     * Checks if the contact should be blocked for the given phone number this is relevant for.
     *
     * @param number number to search for
     * @return true if it should be blocked, or false if not or if number is null
     */
    public boolean isBlocked(String number) {
        boolean isBlocked = false;
        if (number != null && this.number != null) {
            // Only blockCalls is consulted here, never blockSMS. Numbers must match exactly, so
            // "+1555" and "1555" differ.
            isBlocked = number.equals(this.number) && blockCalls;
        }
        return isBlocked;
    }
}
