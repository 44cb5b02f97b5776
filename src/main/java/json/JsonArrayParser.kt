package json

/**
 * A parser of the SDK's JSON models that also reads them from arrays.
 */
interface JsonArrayParser
