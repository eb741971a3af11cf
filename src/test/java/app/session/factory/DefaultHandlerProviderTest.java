package app.session.factory;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.session.processing.model.Handler2;
import app.session.processing.model.Processor;
import app.session.processing.model.Session;
import app.session.processing.model.SessionImpl;
import app.session.processing.model.SessionSpec;

public class DefaultHandlerProviderTest {

    private final SessionSpec spec = new SessionSpec("s1", "transport", "codec", "listener",
        "channel", "dispatcher", "filter", "errorHandler", "retryPolicy", "a", "b", "c");

    @Test
    public void buildsAFreshProcessorAndSessionPerCall() {
        HandlerProvider provider = new DefaultHandlerProvider(new DefaultSessionFactory());
        Handler2 handler = provider.build(spec);
        assertTrue(handler instanceof Processor);
        assertNotSame(handler, provider.build(spec));

        SessionFactory factory = new DefaultSessionFactory();
        Session session = factory.createSession(spec);
        assertTrue(session instanceof SessionImpl);
        assertNotSame(session, factory.createSession(spec));
    }
}
