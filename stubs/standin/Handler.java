// Stand-in server for the app's backend: one method of the server (a REQTYPE or a method name).
package standin;

public interface Handler {
    String handle(Request r) throws Exception;
}
