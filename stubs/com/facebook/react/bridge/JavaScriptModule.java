// Stand-in for React Native's JavaScriptModule: marker for interfaces that stand for JS-side modules.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
