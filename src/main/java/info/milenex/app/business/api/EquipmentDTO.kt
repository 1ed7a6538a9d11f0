/*
 * An equipment entry read by Jackson: unknown JSON fields are skipped, and fields that are absent
 * keep their empty defaults.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EquipmentDTO {
    val recipeParamId: String = ""
    val name: String = ""
    val alternatives: List<String> = ArrayList()
}
