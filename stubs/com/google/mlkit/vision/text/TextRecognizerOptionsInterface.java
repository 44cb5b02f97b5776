// Stand-in for ML Kit text recognition (not served here): marks the options of a recognizer.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
}
