/*
 * Carries a filter result: remaining strings and found DalmeVikData records.
 */
package dalmevik

data class DalmeVikFilterResultData(
    val remains: List<String>,
    val founds: List<DalmeVikData>
)
