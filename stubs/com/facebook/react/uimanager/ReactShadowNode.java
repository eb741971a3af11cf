// Stand-in for React Native's ReactShadowNode: layout node type named by ViewManager (this app has none).
package com.facebook.react.uimanager;

public class ReactShadowNode<T extends ReactShadowNode> {
}
