package app.microapp

import bridge.Connector

/**
 * Returns a new [Connector] that runs [inputMapping] on the way in and
 * [outputMapping] on the way out of this connector.
 */
fun <I, O, MappedInput, MappedOutput> Connector<I, O>.withMappings(
    inputMapping: (MappedInput) -> I,
    outputMapping: (O) -> MappedOutput,
): Connector<MappedInput, MappedOutput> =
    object : Connector<MappedInput, MappedOutput> {
        // inputMapping runs before the wrapped request; outputMapping runs inside its callback,
        // once for each output delivered.
        override fun request(input: MappedInput, callback: (MappedOutput) -> Unit) {
            this@withMappings.request(
                inputMapping.invoke(input),
            ) { output -> callback.invoke(outputMapping.invoke(output)) }
        }
    }
