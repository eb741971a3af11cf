/*
 * Receives the outcome of an attribution lookup: a resolved record or a failure.
 */
package com.zenralix.attribute;

public interface AttributionCallback {
    void onSuccess(AttributionHelper.Attribute attribution);
    void onFailure();
}
