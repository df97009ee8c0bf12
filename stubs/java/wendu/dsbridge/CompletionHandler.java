// Stand-in for the JS bridge library (DSBridge): how an asynchronous JS API method hands its result back.
package wendu.dsbridge;

/**
 * This handler is not generic and lacks DSBridge's no-argument complete() and setProgressData.
 */
public interface CompletionHandler {

    /** Returns the result to the JS caller; the call is then over. */
    void complete(Object result);
}
