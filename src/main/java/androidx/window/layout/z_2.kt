/*
 * Declares a one-method interface that takes an x_2 and returns an x_2.
 */
package androidx.window.layout

interface z_2 {
    fun a(calculator: x_2): x_2
}
