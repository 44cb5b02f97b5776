package com.telsarix.mobilecommon.Util.EndeMgr;

/** What the en/decryption engine's native byte calls return (V3MEnDeEngineInterface). */
public class EncryptedBytes {
}
