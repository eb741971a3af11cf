/*
 * Turns a session spec into a Session, which DefaultHandlerProvider then wraps in a processor.
 */
package app.session.factory;

import app.session.processing.model.Session;
import app.session.processing.model.SessionSpec;

public interface SessionFactory {

    Session createSession(SessionSpec spec);

}
