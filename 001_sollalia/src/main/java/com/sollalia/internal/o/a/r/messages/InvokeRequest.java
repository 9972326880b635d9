package com.sollalia.internal.o.a.r.messages;

import com.sollalia.internal.o.a.r.server.ObjectID;

import java.util.concurrent.CompletableFuture;

/**
 * Request to call a method of an exported object. The method is named by its id (see
 * {@link com.sollalia.internal.o.a.r.modules.Util#getMethodId}). On the client side the request
 * also holds the future that its response completes; that future does not travel.
 */
public class InvokeRequest extends Request {

    private static final long serialVersionUID = 6927381142387650212L;

    private final ObjectID objectID;
    private final String methodId;
    private final Object[] args;
    private transient CompletableFuture<Response> responseFuture;

    public InvokeRequest(long correlationID, ObjectID objectID, String methodId, Object[] args,
            CompletableFuture<Response> responseFuture) {
        super(correlationID);
        this.objectID = objectID;
        this.methodId = methodId;
        this.args = args;
        this.responseFuture = responseFuture;
    }

    public ObjectID getObjectID() {
        return objectID;
    }

    public String getMethodId() {
        return methodId;
    }

    public Object[] getArgs() {
        return args;
    }

    public CompletableFuture<Response> getResponseFuture() {
        return responseFuture;
    }
}
