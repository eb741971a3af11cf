/*
 * Single abstract method, so a lambda can implement this spec-to-handler factory.
 */
package app.session.factory;

import app.session.processing.model.Handler2;
import app.session.processing.model.SessionSpec;

/**
 * Builds a handler from a spec.
 */
public interface HandlerProvider {

    Handler2 build(SessionSpec spec);

}
