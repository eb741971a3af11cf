// Stand-in for React Native's ViewManager: type a package names for its native views (this app has none).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
}
