/*
 * Empty interface that carries annotations asking checkers to flag ignored return values and to
 * treat parameters as non-null by default.
 */
package annotations.nullness;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

@CheckReturnValue
@ParametersAreNonnullByDefault
public interface ReturnValueChecked {
}
