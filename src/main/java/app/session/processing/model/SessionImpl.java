/*
 * Immutable Session that stores its id and three collaborators exactly as passed; the constructor
 * checks nothing, so null values are kept.
 */
package app.session.processing.model;

public class SessionImpl implements Session {

    private final String id;
    private final Object transport;
    private final Object codec;
    private final Object listener;

    public SessionImpl(String id, Object transport, Object codec, Object listener) {
        this.id = id;
        this.transport = transport;
        this.codec = codec;
        this.listener = listener;
    }

}
