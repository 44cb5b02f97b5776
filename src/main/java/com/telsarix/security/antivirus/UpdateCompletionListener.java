/*
 * Completion callback keyed by UpdateType with optional AuthInfo as data.
 */
package com.telsarix.security.antivirus;

import com.telsarix.enginesdk.up.AuthInfo;

public interface UpdateCompletionListener extends ModuleCompleteListener<UpdateType, AuthInfo, Integer> {
}
