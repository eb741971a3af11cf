/*
 * Creates a session from the spec's id, transport, codec and listener. The factory keeps no state,
 * so each call returns a new SessionImpl.
 */
package app.session.factory;

import app.session.processing.model.Session;
import app.session.processing.model.SessionImpl;
import app.session.processing.model.SessionSpec;

public class DefaultSessionFactory implements SessionFactory {

    public DefaultSessionFactory() {
    }

    @Override
    public Session createSession(SessionSpec spec) {
        return new SessionImpl(
            spec.getId(),
            spec.getTransport(),
            spec.getCodec(),
            spec.getListener()
        );
    }

}
