/*
 * Immutable holder for twelve values, stored as passed with no null checks and returned unchanged
 * by plain getters. Its first four fields match SessionImpl's constructor parameters. The rest
 * match what Processor and ProcessorConfig take, apart from the session itself and the Executor,
 * which this class does not hold.
 */
package app.session.processing.model;

/**
 * Everything the factories need to make a Session and its Processor.
 */
public class SessionSpec {

    private final String id;
    private final Object transport;
    private final Object codec;
    private final Object listener;
    private final Object channel;
    private final Object dispatcher;
    private final Object filter;
    private final Object errorHandler;
    private final Object retryPolicy;
    private final Object configA;
    private final Object configB;
    private final Object configC;

    /**
     * Parameters follow the field order, and eleven of them are typed Object, so two swapped
     * arguments still compile; callers must keep the positions right.
     */
    public SessionSpec(String id, Object transport, Object codec, Object listener, Object channel,
                       Object dispatcher, Object filter, Object errorHandler, Object retryPolicy,
                       Object configA, Object configB, Object configC) {
        this.id = id;
        this.transport = transport;
        this.codec = codec;
        this.listener = listener;
        this.channel = channel;
        this.dispatcher = dispatcher;
        this.filter = filter;
        this.errorHandler = errorHandler;
        this.retryPolicy = retryPolicy;
        this.configA = configA;
        this.configB = configB;
        this.configC = configC;
    }

    /**
     * Each getter hands back the stored reference itself, so a mutable object given to the
     * constructor can still be changed through it.
     */
    public String getId() {
        return id;
    }

    public Object getTransport() {
        return transport;
    }

    public Object getCodec() {
        return codec;
    }

    public Object getListener() {
        return listener;
    }

    public Object getChannel() {
        return channel;
    }

    public Object getDispatcher() {
        return dispatcher;
    }

    public Object getFilter() {
        return filter;
    }

    public Object getErrorHandler() {
        return errorHandler;
    }

    public Object getRetryPolicy() {
        return retryPolicy;
    }

    public Object getConfigA() {
        return configA;
    }

    public Object getConfigB() {
        return configB;
    }

    public Object getConfigC() {
        return configC;
    }

}
