package com.telsarix.v3mobilesecurity.bigbrother;

public final class InsightNamespace {
}
