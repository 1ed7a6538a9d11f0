/*
 * A numeric id and name pair; unknown JSON fields are ignored.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ParamDTO {
    var recipeParamId: Long = 0
    var name: String = ""
}
