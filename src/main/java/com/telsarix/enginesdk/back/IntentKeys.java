/*
 * Holds the string keys under which the scheduling and job code stores values in intent extras and
 * job extras bundles.
 */
package com.telsarix.enginesdk.back;

class IntentKeys {
	static final String EXTRA_CLASS = "class";
	static final String EXTRA_PERIOD = "period";
	static final String EXTRA_LICENSE = "license";
	static final String EXTRA_PERSISTED = "persisted";

	static final String EXTRA_ERROR = "error";
}
