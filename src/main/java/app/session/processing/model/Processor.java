/*
 * Immutable Handler2 that keeps a session, seven collaborators and a ProcessorConfig, each fixed
 * once at construction. Every constructor argument is stored in the field of the same name with no
 * null checks or copies, and the fields are final, so nothing changes them later. ProcessorConfig
 * is a nested holder that bundles three more values the same way and must be built before the
 * Processor that receives it.
 */
package app.session.processing.model;

import java.util.concurrent.Executor;

public class Processor implements Handler2 {

    private final Session session;
    private final Object channel;
    private final ProcessorConfig config;
    private final Object dispatcher;
    private final Object listener;
    private final Object filter;
    private final Object errorHandler;
    private final Executor executor;
    private final Object retryPolicy;

    public Processor(Session session, Object channel, ProcessorConfig config, Object dispatcher,
                     Object listener, Object filter, Object errorHandler, Executor executor,
                     Object retryPolicy) {
        this.session = session;
        this.channel = channel;
        this.config = config;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.filter = filter;
        this.errorHandler = errorHandler;
        this.executor = executor;
        this.retryPolicy = retryPolicy;
    }

    public static class ProcessorConfig {

        private final Object a;
        private final Object b;
        private final Object c;

        public ProcessorConfig(Object a, Object b, Object c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }

    }

}
