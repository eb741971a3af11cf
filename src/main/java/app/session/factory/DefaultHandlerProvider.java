/*
 * Builds a Processor for each session spec. build first asks the injected SessionFactory for a
 * Session, then hands it with the spec to createSingleThread, which supplies a new single-thread
 * executor to create. create copies the spec's three config values into a ProcessorConfig and
 * passes the spec's other parts to the Processor constructor.
 */
package app.session.factory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.session.processing.model.Handler2;
import app.session.processing.model.Processor;
import app.session.processing.model.Session;
import app.session.processing.model.SessionSpec;

public class DefaultHandlerProvider implements HandlerProvider {

    private SessionFactory sessionFactory;

    public DefaultHandlerProvider(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public static Processor create(SessionSpec spec, Session session, Executor executor) {
        Processor.ProcessorConfig processorConfig = new Processor.ProcessorConfig(
            spec.getConfigA(),
            spec.getConfigB(),
            spec.getConfigC()
        );

        return new Processor(
            session,
            spec.getChannel(),
            processorConfig,
            spec.getDispatcher(),
            spec.getListener(),
            spec.getFilter(),
            spec.getErrorHandler(),
            executor,
            spec.getRetryPolicy()
        );
    }

    public static Processor createSingleThread(SessionSpec spec, Session session) {
        // Each call makes a new executor, so processors built here never share a worker thread.
        return create(spec, session, Executors.newSingleThreadExecutor());
    }

    @Override
    public Handler2 build(SessionSpec spec) {
        // The session is built first, from the same spec that the processor then uses.
        return createSingleThread(
            spec,
            sessionFactory.createSession(spec)
        );
    }

}
