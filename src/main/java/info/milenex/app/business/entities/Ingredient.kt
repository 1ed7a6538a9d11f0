/*
 * Holds one recipe ingredient as nullable strings plus a checked-off flag. Jackson can bind it
 * straight from JSON and skip unknown fields, or the companion factory can copy it from an
 * IngredientDTO.
 */
package info.milenex.app.business.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import info.milenex.app.business.api.IngredientDTO

@JsonIgnoreProperties(ignoreUnknown = true)
class Ingredient {

    var id: String? = ""
    var name: String? = ""
    var metaDescription: String? = ""
    var subHeading: String? = ""
    var unit: String? = ""
    var amount: String? = ""
    var altUnit: String? = ""
    var altAmount: String? = ""
    var g: String? = ""
    var oz: String? = ""
    var isCheckedOff = false

    companion object {

        @JvmStatic
        fun fromIngredientDTO(dto: IngredientDTO): Ingredient {
            // Copies every field except isCheckedOff, which keeps its false default, so a
            // converted ingredient always starts unchecked; a null in the DTO replaces the
            // empty-string default.
            val ingredient = Ingredient()
            ingredient.id = dto.id
            ingredient.name = dto.name
            ingredient.metaDescription = dto.metaDescription
            ingredient.subHeading = dto.subHeading
            ingredient.unit = dto.unit
            ingredient.amount = dto.amount
            ingredient.altUnit = dto.altUnit
            ingredient.altAmount = dto.altAmount
            ingredient.g = dto.g
            ingredient.oz = dto.oz
            return ingredient
        }
    }
}
