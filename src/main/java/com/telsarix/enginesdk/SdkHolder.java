package com.telsarix.enginesdk;

public final class SdkHolder {}
