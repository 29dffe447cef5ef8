package com.velralio.infrastructure.annotation;

/**
 * Unchecked, so callers of inject need not catch it. It carries missing-view errors and wrapped
 * reflection or listener failures.
 */
public class InjectException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new {@code InjectException} that includes the current stack
     * trace.
     */
    public InjectException() {
        super();
    }

    /**
     * Constructs a new {@code InjectException} with the current stack trace and
     * the specified detail message.
     * 
     * @param detailMessage the detail message for this exception.
     */
    public InjectException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code InjectException} with the current stack trace,
     * the specified detail message and the specified cause.
     * 
     * @param detailMessage the detail message for this exception.
     * @param throwable the cause of this exception.
     */
    public InjectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code InjectException} with the current stack trace and
     * the specified cause.
     * 
     * @param throwable the cause of this exception.
     */
    public InjectException(Throwable throwable) {
        super(throwable);
    }

}
