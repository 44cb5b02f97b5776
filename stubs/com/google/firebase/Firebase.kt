// Stand-in for Firebase common (the `Firebase` entry point of the Kotlin API; not served here):
// extension properties in the other stand-in packages hang off this object.
package com.google.firebase

object Firebase
