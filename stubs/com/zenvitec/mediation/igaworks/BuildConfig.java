// Stand-in for the benefit SDK's igaworks mediation module (its code is not in the sources): the BuildConfig
// whose presence SdkIntegrationChecker takes as the sign that the module is integrated.
package com.zenvitec.mediation.igaworks;

public final class BuildConfig {
}
