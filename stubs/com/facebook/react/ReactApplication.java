// Stand-in for React Native's ReactApplication (host side only): the Application that owns the React host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
