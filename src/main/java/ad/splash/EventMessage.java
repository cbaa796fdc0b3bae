/*
 * Pairs an integer code with a varargs array of arguments, both kept and returned exactly as
 * given.
 */
package ad.splash;

public class EventMessage {

    public int code;

    public Object[] args;

    public EventMessage(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }

}
