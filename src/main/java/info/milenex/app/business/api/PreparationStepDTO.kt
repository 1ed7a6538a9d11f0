/*
 * One recipe step held as two strings, each empty when absent.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PreparationStepDTO {
    val workStep: String = ""
    val interStep: String = ""
}
