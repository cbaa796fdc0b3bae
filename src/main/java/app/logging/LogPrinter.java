/*
 * Output target that LogManager hands each message to, with its Android log priority.
 */
package app.logging;

public interface LogPrinter {
    void print(int priority,String tag, String msg, Throwable tr);
}
