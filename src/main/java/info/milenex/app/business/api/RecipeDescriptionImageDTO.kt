/*
 * The main image of a recipe summary, given as URLs at four sizes.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RecipeDescriptionImageDTO {
    var metaDescription: String = ""
    /**
     * The JSON keys carry underscores, such as url_700, so JsonProperty maps them onto the
     * camel-case fields.
     */
    @JsonProperty("url_175")
    var url175: String = ""
    @JsonProperty("url_350")
    var url350: String = ""
    @JsonProperty("url_700")
    var url700: String = ""
    @JsonProperty("url_1400")
    var url1400: String = ""
}
