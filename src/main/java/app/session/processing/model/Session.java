package app.session.processing.model;

/**
 * What a SessionFactory creates.
 */
public interface Session {
}
