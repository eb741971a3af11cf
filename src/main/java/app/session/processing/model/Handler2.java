package app.session.processing.model;

/**
 * What a HandlerProvider builds.
 */
public interface Handler2 {
}
