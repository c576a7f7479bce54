/*
 * Keeps a required ErrorType next to the message and body handed to the superclass, and passes the
 * code, body and type to je.f_2.c.
 */
package request;

import java.util.Objects;

public class ErrorStatus extends je.f_2 {

    public final ErrorType errorValue;
    public static final long serialVersionUID = 0L;

    public ErrorStatus(
            String _code,
            String _msg,
            je.h0_2 _body,
            ErrorType _e) {
        super(_msg, _body, je.f_2.c(_code, _body, _e));
        // This check runs only after super returns, so a null _e reaches je.f_2.c before the
        // NullPointerException "errorValue" is thrown.
        this.errorValue = Objects.requireNonNull(_e, "errorValue");
    }

}
