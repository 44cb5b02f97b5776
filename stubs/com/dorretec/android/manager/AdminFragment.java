// Stand-in for the Dorretec (Mezzo) ad SDK core (outside code, not served here): a type its ad views implement; nothing is called through it.
package com.dorretec.android.manager;

public interface AdminFragment {
}
