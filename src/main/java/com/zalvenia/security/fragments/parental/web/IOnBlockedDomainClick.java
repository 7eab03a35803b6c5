package com.zalvenia.security.fragments.parental.web;

/**
 * Row actions of the own blocked-domain list.
 */
public interface IOnBlockedDomainClick {
    void onDeleteClick(int id);
}
