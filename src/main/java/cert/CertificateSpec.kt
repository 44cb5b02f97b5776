/*
 * Carries a certificate's alias, password and naming fields; @JvmOverloads lets Java callers leave
 * out any trailing defaulted field.
 */
package cert

class CertificateSpec @JvmOverloads constructor(
    val alias: String,
    val password: CharArray,
    val commonName: String = "ExampleCo Tunnel",
    val organization: String = "ExampleCo",
    val organizationalUnitName: String = "ExampleCo Handheld",
    val certOrganization: String = "ExampleCo",
    val certOrganizationalUnitName: String = "ExampleCo Handheld"
)
