// Stand-in for the Hover library (io.mattcarroll.hover; not served): told when the user closes the
// floating icon. The stand-in has no exit zone to drag the icon to, so it never calls it.
package io.mattcarroll.hover;

public abstract class s {
    public abstract void a();
}
