// Stand-in for React Native's Arguments: makes maps for passing to JS.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // React Native's Arguments returns a WritableNativeMap here.
        return new JavaOnlyMap();
    }
}
