/*
 * A preparation parameter whose id stays a string, unlike ParamDTO's Long.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PreparationDTO {
    val recipeParamId: String = ""
    val name: String = ""
}
