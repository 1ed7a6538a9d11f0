/*
 * Holds one preparation step as two nullable strings, bound by Jackson with unknown fields ignored
 * or copied from a PreparationStepDTO by the companion factory.
 */
package info.milenex.app.business.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import info.milenex.app.business.api.PreparationStepDTO

@JsonIgnoreProperties(ignoreUnknown = true)
class PreparationStep {

    var workStep: String? = ""
    var interStep: String? = ""

    companion object {

        @JvmStatic
        fun fromPreparationStepDTO(dto: PreparationStepDTO): PreparationStep {
            val preparationStep = PreparationStep()
            preparationStep.workStep = dto.workStep
            preparationStep.interStep = dto.interStep
            return preparationStep
        }
    }
}
