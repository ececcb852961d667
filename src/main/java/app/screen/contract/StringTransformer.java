/*
 * Single-method String-to-String mapping that can be the target of a lambda.
 */
package app.screen.contract;

public interface StringTransformer {
    String transform(String value);
}
