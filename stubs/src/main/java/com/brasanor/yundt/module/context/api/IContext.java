// Stand-in for the platform's request context (yundt module-context): the calling user, read from the request headers.
package com.brasanor.yundt.module.context.api;

public interface IContext {

    /** The calling user's id (header userId), null outside a request or when not sent. */
    Long userId();

    /** The calling user's name (header userName). */
    String userName();
}
