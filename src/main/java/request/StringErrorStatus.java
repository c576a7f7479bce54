/*
 * Keeps a required ErrorValue next to the message and body handed to the superclass, which also
 * gets code, body and value through je.f_2.c.
 */
package request;

import java.util.Objects;

public class StringErrorStatus extends je.f_2 {

    public final ErrorValue errorValue;
    public static final long serialVersionUID = 0L;

    public StringErrorStatus(
            String _code,
            String _msg,
            je.h0_2 _body,
            ErrorValue _e) {
        super(_msg, _body, je.f_2.c(_code, _body, _e));
        // Runs after super, so a null _e reaches je.f_2.c before this throws.
        this.errorValue = Objects.requireNonNull(_e, "errorValue");
    }

}
