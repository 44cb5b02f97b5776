package com.naver.ads.visibility

/**
 * What a [ViewObserver] measures of its view at one check; the observers compare the entries they
 * get one after another.
 */
interface ViewObserverEntry
